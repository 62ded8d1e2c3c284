/*
 * Pulls values out of FFmpeg-style console lines: the matched text of empty-output messages, a
 * resolution, and the elapsed time in whole seconds from progress lines. The string constants are
 * command-line flags and values.
 */
package com.dallavan.musicvideomaker.util;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgressUtils {
    private static Pattern TIME_PATTERN = Pattern.compile("time=([\\d\\w:]+)");
    public static final String SAFE_FLAG = "-safe";
    public static final String INPUT_FLAG = "-i";
    public static final String CODEC_FLAG = "-c";
    public static final String PRESET_FLAG = "-preset";
    public static final String CONCAT_FORMAT = "concat";
    public static final String COPY_CODEC = "copy";


    /**
     * A non-empty result means the line reported both streams at 0kB.
     */
    public static String extractEmptyStreams(String line) {
        Matcher extractMatcher = Pattern.compile("video:0kB audio:0kB").matcher(line);
        if (extractMatcher.find()) {
            return extractMatcher.group(0);
        }
        return "";
    }

    public static  String extractEmptyOutput(String line) {
        Matcher extractMatcher = Pattern.compile("Output file is empty, nothing was encoded").matcher(line);
        if (extractMatcher.find()) {
            return extractMatcher.group(0);
        }
        return "";
    }

    /**
     * Only lines containing "speed" count as progress. \w does not match the dot, so
     * "time=00:00:07.84" captures "00:00:07" and returns 0 h + 0 min + 7 = 7 seconds, dropping the
     * fraction.
     */
    public static long parseDurationSeconds(String line, long duration) {
        DebugLog.logDebugWithTag("zzz", line);
        if (!line.contains("speed")) {
            return 0;
        }
        //  frame=  163 fps=112 q=13.0 size=     512kB time=00:00:07.84 bitrate= 534.4kbits/s dup=0 drop=0 speed= 5.4x
        Matcher extractMatcher = TIME_PATTERN.matcher(line);
        if (!extractMatcher.find()) {
            return 0;
        }
        String[] split = extractMatcher.group(1).split(":");
        return TimeUnit.HOURS.toSeconds(Long.parseLong(split[0])) + TimeUnit.MINUTES.toSeconds(Long.parseLong(split[1])) + Long.parseLong(split[2]);
    }


    /**
     * The whole match is returned, leading comma and space included: "yuv420p, 1920x1080" yields
     * ", 1920x1080", and no match yields "".
     */
    public static String extractResolution(String input) {
        Matcher matcher = Pattern.compile(", ([\\d]+)x([\\d]+)").matcher(input);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
}
