/*
 * Process-wide static map from keys to sticker string lists; putAllStickers merges, replacing the
 * lists under keys already present.
 */
package com.dallavan.musicvideomaker.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerCache {
    public static Map<String, List<String>> stickerMap = new HashMap<>();

    public static final String STICKER_TYPE = "sticker";

    public static void putAllStickers(Map<String, List<String>> map) {
        StickerCache.stickerMap.putAll(map);
    }

}
