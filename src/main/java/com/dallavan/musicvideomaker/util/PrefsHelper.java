/*
 * Reads and writes one private SharedPreferences file: some accessors use fixed keys for app
 * settings, and generic typed getters and setters take any key. getPrefs and getAppPrefs open the
 * same file, so both groups share one store. Every setter uses apply, which updates the in-memory
 * values at once and writes to disk in the background, so a read right after a set sees the new
 * value. Getters return a per-method default when the key is absent.
 */
package com.dallavan.musicvideomaker.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallavan.musicvideomaker.themes.ThemeType;

public class PrefsHelper {
    private static final String PREFS_NAME = "photovideov3";

    public static final boolean FALSE_FLAG = false;

    public static final long ZERO_LONG = 0L;

    public static final int ZERO_INT = 0;

    public static final long ZERO_LONG_ALT = 0L;

    public static int getFrame(Context ctx) {
        // Returns -1 until setFrame has stored a value, so an unset frame is distinct from frame
        // 0.
        return getPrefs(ctx).getInt("key_frame", -1);
    }

    public static void setFrame(Context ctx, int value) {
        getPrefs(ctx).edit().putInt("key_frame", value).apply();
    }

    public static void setLongPref(Context ctx, String key, long value) {
        getPrefs(ctx).edit().putLong(key, value).apply();
    }

    public static long getLongPref(Context ctx, String key) {
        // Absent keys read as 0. A key stored with a different type makes SharedPreferences throw
        // ClassCastException here and in the other typed getters.
        return getPrefs(ctx).getLong(key, 0L);
    }

    public static void setIntPref(Context ctx, String key, int value) {
        getPrefs(ctx).edit().putInt(key, value).apply();
    }

    public static int getIntPref(Context ctx, String key) {
        return getPrefs(ctx).getInt(key, 0);
    }

    public static void setBoolPrefForKey(Context context, String pref_key, boolean value) {
        getPrefs(context).edit().putBoolean(pref_key, value).apply();
    }

    /**
     * Has the same effect as setBoolPrefForKey: both write the boolean under the given key in the
     * same file.
     */
    public static void setBoolPref(Context context, String pref_key, boolean value) {
        getPrefs(context).edit().putBoolean(pref_key, value).apply();
    }

    public static boolean getBoolPref(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setLocalSaveFile(Context ctx, String path) {
        getAppPrefs(ctx).edit().putString("local_save_file", path).apply();
    }

    public static String getLocalSaveFile(Context ctx) {
        // Returns an empty string, not null, when no path has been saved.
        return getAppPrefs(ctx).getString("local_save_file", "");
    }

    public static void setSortBy(Context ctx, int sortBy) {
        getAppPrefs(ctx).edit().putInt("pref_sort_by", sortBy).apply();
    }

    public static int getSortBy(Context ctx) {
        // Both sort settings read as 1 until they are first set.
        return getAppPrefs(ctx).getInt("pref_sort_by", 1);
    }

    public static void setSortOrder(Context ctx, int sortOrder) {
        getAppPrefs(ctx).edit().putInt("pref_sort_order", sortOrder).apply();
    }

    public static int getSortOrder(Context ctx) {
        return getAppPrefs(ctx).getInt("pref_sort_order", 1);
    }

    public static boolean isStopService(Context ctx) {
        return getAppPrefs(ctx).getBoolean("pref_stop_service", false);
    }

    public static void setStopService(Context ctx, boolean value) {
        getAppPrefs(ctx).edit().putBoolean("pref_stop_service", value).apply();
    }

    public static int getOpenAppCount(Context ctx) {
        // Reads as 1 when never stored. The getter doesn't increment, so the count changes only
        // through setOpenAppCount.
        return getAppPrefs(ctx).getInt("pref_open_app_count", 1);
    }

    public static void setOpenAppCount(Context ctx, int count) {
        getAppPrefs(ctx).edit().putInt("pref_open_app_count", count).apply();
    }

    public static String getCurrentTheme(Context context) {
        // The default is ThemeType.Shine.toString(), so a stored theme is expected in that same
        // string form.
        return getAppPrefs(context).getString("key_current_theme", ThemeType.Shine.toString());
    }

    public static void setCurrentTheme(Context context, String theme) {
        getAppPrefs(context).edit().putString("key_current_theme", theme).apply();
    }

    public static float getFloatPref(Context context, String pref_key) {
        return getPrefs(context).getFloat(pref_key, 0.0f);
    }

    public static void setFloatPref(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).apply();
    }

    public static boolean getBoolPrefOrTrue(Context context, String pref_key) {
        // Unlike getBoolPref, an absent key reads as true here.
        return getPrefs(context).getBoolean(pref_key, true);
    }

    public static String getStringPref(Context context, String key) {
        // Returns null when the key is absent.
        return getPrefs(context).getString(key, null);
    }

    public static void setStringPref(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * Public, so callers can use the raw store for keys or types not wrapped here. MODE_PRIVATE
     * limits the file to this app.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opens the same file as getPrefs, so keys written through either accessor are visible to
     * both.
     */
    private static SharedPreferences getAppPrefs(Context context){
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
