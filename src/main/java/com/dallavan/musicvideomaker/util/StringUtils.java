package com.dallavan.musicvideomaker.util;

import java.text.Normalizer;

public class StringUtils {
    /**
     * Characters that a file name may not hold.
     */
    public static final String[] INVALID_FILE_CHARS = {"/", "\\", ":", "*", "?", "\"", "<", ">", "|"};

    /**
     * "café" gives "cafe": the accents are split off the letters and dropped.
     */
    public static String removeAccents(String text) {
        // \p{M} matches the marks that NFD split off. Letters with no decomposition, such as ø,
        // are kept.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
