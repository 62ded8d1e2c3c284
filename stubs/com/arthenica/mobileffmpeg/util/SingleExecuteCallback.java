// Stand-in for mobile-ffmpeg's SingleExecuteCallback (not served): the result of one command.
package com.arthenica.mobileffmpeg.util;

public interface SingleExecuteCallback {
    void apply(int returnCode, String commandOutput);
}
