package com.dallavan.musicvideomaker.util;

import java.util.ArrayList;

/**
 * Asset lists the photo editor shows: the lens flare thumbnails and the text fonts.
 */
public class AppConstants {
    public static final ArrayList<String> flarePaths = new ArrayList<>();
    public static final ArrayList<String> FONT_NAMES = new ArrayList<>();
    public static final ArrayList<String> FONT_PATHS = new ArrayList<>();

    /** The flare thumbnails, in the order of FlareGroupProvider's groups. */
    public static void init() {
        // Clearing first keeps repeated calls at six entries.
        flarePaths.clear();
        for (int group : new int[]{2, 1, 3, 4, 5, 6}) {
            flarePaths.add("flares/flares_" + group + "/icon.png");
        }
    }

    public static void loadFonts() {
        // Names and paths are refilled together so that FONT_NAMES[i] always names FONT_PATHS[i].
        releaseCaches();
        FONT_NAMES.add("Sans Mono");
        FONT_PATHS.add("fonts/sans_mono.ttf");
        FONT_NAMES.add("Serif");
        FONT_PATHS.add("fonts/serif.ttf");
    }

    /** Forgets the flare list; init fills it again. */
    public static void resetState() {
        flarePaths.clear();
    }

    /** Forgets the font lists; loadFonts fills them again. */
    public static void releaseCaches() {
        FONT_NAMES.clear();
        FONT_PATHS.clear();
    }
}
