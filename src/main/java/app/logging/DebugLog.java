/*
 * Wraps android.util.Log info and error calls under one fixed tag. Each of the four methods
 * returns without logging unless the shared static enabled flag is set.
 */
package app.logging;

import android.util.Log;

public class DebugLog {
    /**
     * Starts as false, so nothing is logged until some code sets it to true.
     */
    public static boolean enabled;

    private static final String TAG = "SimpleCropView";

    public static void info(String message) {
        if (!enabled) return;
        Log.i(TAG, message);
    }

    public static void info(String message, Throwable e) {
        if (!enabled) return;
        Log.i(TAG, message, e);
    }

    public static void error(String message) {
        if (!enabled) return;
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable e) {
        if (!enabled) return;
        Log.e(TAG, message, e);
    }
}
