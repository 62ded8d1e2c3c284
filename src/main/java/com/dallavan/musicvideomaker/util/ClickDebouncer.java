/*
 * Drops clicks that come within 200 ms of the last accepted one, using a single timestamp shared
 * by every caller in the process.
 */
package com.dallavan.musicvideomaker.util;

import android.os.SystemClock;

public class ClickDebouncer {
    private static long lastClickTime = 0;
    private static final long DEBOUNCE_INTERVAL = 200; // ms

    public static boolean isTooSoon() {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime < DEBOUNCE_INTERVAL) {
            return true;
        } else {
            // Only accepted clicks move the timestamp, so rapid repeated clicks don't extend the
            // blocked window.
            lastClickTime = SystemClock.elapsedRealtime();
            return false;
        }
    }
}
