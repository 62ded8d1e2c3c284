// Stand-in for mobile-ffmpeg's Config (not served): return codes, the log callback that receives
// each output line of the running ffmpeg, and the output of the last command.
package com.arthenica.mobileffmpeg;

import android.util.Log;

public class Config {
    public static final String TAG = "mobile-ffmpeg";
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile LogCallback logCallback;
    private static final StringBuffer lastOutput = new StringBuffer();

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static String getLastCommandOutput() {
        return lastOutput.toString();
    }

    public static void printLastCommandOutput(int logPriority) {
        Log.println(logPriority, TAG, getLastCommandOutput());
    }

    static void startOutput() {
        lastOutput.setLength(0);
    }

    static void log(String line) {
        lastOutput.append(line).append('\n');
        LogCallback callback = logCallback;
        if (callback != null) callback.apply(new LogMessage(line));
    }
}
