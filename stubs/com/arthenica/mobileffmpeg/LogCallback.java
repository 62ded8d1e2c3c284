// Stand-in for mobile-ffmpeg's LogCallback (not served): receives ffmpeg's output lines.
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
