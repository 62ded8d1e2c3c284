package com.dallavan.musicvideomaker.util;

import android.os.Environment;

/**
 * Free storage check made before a video is written.
 */
public class MemoryUtils {
    /**
     * 50 MiB is 52,428,800 bytes.
     */
    private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

    public static boolean isLowMemory() {
        return Environment.getExternalStorageDirectory().getUsableSpace() < MIN_FREE_BYTES;
    }
}
