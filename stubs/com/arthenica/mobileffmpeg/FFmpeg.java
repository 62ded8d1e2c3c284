// Stand-in for mobile-ffmpeg's FFmpeg (not served): hands the argument list to Debian's ffmpeg
// (/usr/bin/ffmpeg, overwriting without asking, as the app expects), feeds its output lines to
// Config's log callback, returns its exit code and cancels by ending the process.
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FFmpeg {
    private static final Set<Process> running = ConcurrentHashMap.newKeySet();
    private static final Set<Process> cancelled = ConcurrentHashMap.newKeySet();

    public static int execute(String[] arguments) {
        List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-y", "-nostdin"));
        cmd.addAll(Arrays.asList(arguments));
        Config.startOutput();
        Process process = null;
        try {
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            running.add(process);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                Config.log(line);
            }
            int rc = process.waitFor();
            return cancelled.remove(process) ? Config.RETURN_CODE_CANCEL : rc;
        } catch (Exception e) {
            Config.log(e.toString());
            return process != null && cancelled.remove(process) ? Config.RETURN_CODE_CANCEL : 1;
        } finally {
            if (process != null) running.remove(process);
        }
    }

    public static void cancel() {
        for (Process process : running) {
            cancelled.add(process);
            process.destroy();
        }
    }
}
