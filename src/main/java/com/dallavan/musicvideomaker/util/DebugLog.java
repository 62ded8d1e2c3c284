/*
 * Static wrappers over android.util.Log at debug and error level, using either the fixed tag below
 * or one from the caller.
 */
package com.dallavan.musicvideomaker.util;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "photoslideshow";
    /**
     * A compile-time constant, so all four methods log; setting it false turns every one of them
     * into a no-op.
     */
    private static final boolean DEBUG = true;

    public static void logDebug(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void logDebugWithTag(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void logError(String message) {
        if (DEBUG) {
            Log.e(TAG, message);
        }
    }

    public static void logErrorWithTag(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, message);
        }
    }
}
