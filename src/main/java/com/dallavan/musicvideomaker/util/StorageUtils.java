package com.dallavan.musicvideomaker.util;

import android.os.Environment;

public class StorageUtils {
    /**
     * Bytes free for this app on external storage.
     */
    public static long getExternalAvailableSize() {
        // Usable space counts only bytes this app may use and can be less than free space.
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
