package com.dallavan.musicvideomaker.util;

import android.content.Context;

import com.dallavan.musicvideomaker.model.FrameJsonConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * The frame sets, read from assets/frames.json (rows shaped like FrameJsonConfig). A set's
 * url_prefix is relative to BASE_URL.
 */
public class FrameConfigUtils {
    /** Where remote frames are served; the system property frame.base.url points it elsewhere. */
    public static String BASE_URL = System.getProperty("frame.base.url", "http://api.example/w_demo/frames/");
    /**
     * Only the application context is kept. init must run before loadConfigs.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static List<FrameJsonConfig> loadConfigs() throws IOException {
        try (Reader reader = new InputStreamReader(context.getAssets().open("frames.json"))) {
            List<FrameJsonConfig> configs = new Gson().fromJson(reader, new TypeToken<List<FrameJsonConfig>>() {
            }.getType());
            for (FrameJsonConfig config : configs) {
                // No separator is added, so BASE_URL's trailing slash matters. BASE_URL is read on
                // each call.
                config.url_prefix = BASE_URL + config.url_prefix;
            }
            return configs;
        }
    }
}
