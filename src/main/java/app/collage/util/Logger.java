/*
 * Thin wrapper over android.util.Log offering debug, error and info calls, each with a default-tag
 * form and an explicit-tag form. All six are gated by a single switch.
 */
package app.collage.util;

import android.util.Log;

public class Logger {

    /**
     * Tag used by the three methods that take no tag argument.
     */
    private static String LOG_TAG = "CollageAppLib";

    /**
     * Starts true and nothing in the class changes it, so every call reaches Log.
     */
    private static boolean ENABLED = true;

    public static void logDebug(String logMessage) {
        if (ENABLED) {
            Log.d(LOG_TAG, logMessage);
        }
    }

    /**
     * Same check as logDebug, but the caller supplies the tag, letting messages be filtered apart
     * from the default tag.
     */
    public static void logDebugWithTag(String logTag, String logMessage) {
        if (ENABLED) {
            Log.d(logTag, logMessage);
        }
    }

    public static void logError(String logMessage) {
        if (ENABLED) {
            Log.e(LOG_TAG, logMessage);
        }
    }

    public static void logErrorWithTag(String logTag, String logMessage) {
        if (ENABLED) {
            Log.e(logTag, logMessage);
        }
    }

    public static void logInfo(String logMessage) {
        if (ENABLED) {
            Log.i(LOG_TAG, logMessage);
        }
    }

    public static void logInfoWithTag(String logTag, String logMessage) {
        if (ENABLED) {
            Log.i(logTag, logMessage);
        }
    }
}
