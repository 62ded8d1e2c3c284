/*
 * Stores and restores a list of recently used audio tracks as one JSON array string in the private
 * "slideshow_music" SharedPreferences. saveRecentMusic replaces the whole list and keeps at most
 * 20 tracks, while getRecentMusic rebuilds AudioTrack objects and skips those whose files are
 * gone. isRecentEmpty looks only at the stored string.
 */
package com.dallavan.musicvideomaker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dallavan.musicvideomaker.model.AudioTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicListLoader {

    private static final String PREFS_NAME = "slideshow_music";
    private static final String KEY_RECENT_MUSIC = "recent_music";
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_PATH = "path";
    private static final String KEY_DURATION = "duration";
    private static final int MAX_RECENT = 20;

    /**
     * Returns tracks in stored order, leaving out any whose path no longer exists on disk. A
     * JSONException on any entry stops parsing, and the tracks read before it are still returned;
     * with nothing stored, the list is empty.
     */
    public static List<AudioTrack> getRecentMusic(Context context) {
        List<AudioTrack> musicList = new ArrayList<>();
        SharedPreferences prefs = getPrefs(context);
        String json = prefs.getString(KEY_RECENT_MUSIC, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    int id = o.getInt(KEY_ID);
                    String title = o.getString(KEY_TITLE);
                    String path = o.getString(KEY_PATH);
                    long duration = o.getLong(KEY_DURATION);
                    // Check file exists
                    if (new File(path).exists()) {
                        AudioTrack track = new AudioTrack(id, title, path, duration);
                        musicList.add(track);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return musicList;
    }

    /**
     * A saved empty list is stored as "[]", which counts as not empty here, as do entries whose
     * files have since been deleted.
     */
    public static boolean isRecentEmpty(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String json = prefs.getString(KEY_RECENT_MUSIC, null);
        return TextUtils.isEmpty(json);
    }

    /**
     * Keeps the first 20 tracks in list order. count rises only after an entry is added, so an
     * entry that fails to serialize does not use up one of the 20 places. apply() writes the
     * preferences in the background.
     */
    public static void saveRecentMusic(Context context, List<AudioTrack> musicList) {
        SharedPreferences prefs = getPrefs(context);
        JSONArray array = new JSONArray();
        int count = 0;
        for (AudioTrack o : musicList) {
            try {
                JSONObject object = new JSONObject();
                object.put(KEY_ID, o.id);
                object.put(KEY_TITLE, o.title);
                object.put(KEY_PATH, o.path);
                object.put(KEY_DURATION, o.duration);
                array.put(object);
                count++;
                if (count >= MAX_RECENT) break;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        prefs.edit().putString(KEY_RECENT_MUSIC, array.toString()).apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
