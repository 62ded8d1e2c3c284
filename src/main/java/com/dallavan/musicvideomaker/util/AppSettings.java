/*
 * Lazily created singleton that reads and writes typed values in one private SharedPreferences
 * file. init fills in the preferences handle. get and getWithDefault pick the typed getter from a
 * Class token, while put picks the typed setter from the value's runtime type. Writes go through
 * Editor.apply, so the in-memory copy changes at once and the disk write happens in the
 * background.
 */
package com.dallavan.musicvideomaker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Process-wide settings wrapper over one SharedPreferences file; init must run before any get,
 * put, remove or clear, or prefs is null.
 */
public class AppSettings {

    /**
     * Renaming this file would leave values saved under the old name unreachable.
     */
    private static final String PREF_NAME = "share_prefs";
    private static AppSettings instance;
    private SharedPreferences prefs;
    private Context context = null;

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance().context = context;
        getInstance().prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Absent keys give "", false, 0f, 0 or 0L, and any other class token gives null. Reading a key
     * stored under a different type throws ClassCastException from SharedPreferences.
     */
    public <T> T get(String key, Class<T> cls) {
        if (cls == String.class) {
            return (T) prefs.getString(key, "");
        }
        if (cls == Boolean.class) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, false));
        }
        if (cls == Float.class) {
            return (T) Float.valueOf(prefs.getFloat(key, 0.0f));
        }
        if (cls == Integer.class) {
            return (T) Integer.valueOf(prefs.getInt(key, 0));
        }
        if (cls == Long.class) {
            return (T) Long.valueOf(prefs.getLong(key, 0));
        }
        return null;
    }

    /**
     * The default is unboxed for the four non-String types, so a null default there throws
     * NullPointerException. For example, getWithDefault(key, Integer.class, 50) returns 50 when
     * the key is unset.
     */
    public <T> T getWithDefault(String str, Class<T> cls, T t) {
        if (cls == String.class) {
            return (T) prefs.getString(str, (String) t);
        }
        if (cls == Boolean.class) {
            return (T) Boolean.valueOf(prefs.getBoolean(str, (Boolean) t));
        }
        if (cls == Float.class) {
            return (T) Float.valueOf(prefs.getFloat(str, (Float) t));
        }
        if (cls == Integer.class) {
            return (T) Integer.valueOf(prefs.getInt(str, (Integer) t));
        }
        if (cls == Long.class) {
            return (T) Long.valueOf(prefs.getLong(str, (Long) t));
        }
        return null;
    }

    /**
     * A null value, or a type outside the five handled ones, matches no branch, so apply commits
     * an empty edit and nothing is stored.
     */
    public <T> void put(String str, T t) {
        Editor edit = prefs.edit();
        if (t instanceof String) {
            edit.putString(str, (String) t);
        } else if (t instanceof Boolean) {
            edit.putBoolean(str, (Boolean) t);
        } else if (t instanceof Float) {
            edit.putFloat(str, (Float) t);
        } else if (t instanceof Integer) {
            edit.putInt(str, (Integer) t);
        } else if (t instanceof Long) {
            edit.putLong(str, (Long) t);
        }
        edit.apply();
    }


    public void remove(String key) {
        Editor edit = prefs.edit();
        edit.remove(key);
        edit.apply();

    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
