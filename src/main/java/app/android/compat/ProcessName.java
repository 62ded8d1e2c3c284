package app.android.compat;

import android.os.StrictMode;

import b.o0_2;

import com.google.android.gms.common.internal.Preconditions;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Looks up this process's name in /proc/<pid>/cmdline and caches it.
 */
@f3.a_2
public class ProcessName {
    private static int cachedPid;
    @Nullable
    private static String processName;

    private ProcessName() {
    }

    @o0_2
    @f3.a_2
    public static String getProcessName() {
        if (processName == null) {
            int pid = cachedPid;
            // The pid is fetched once; zero means it has not been read yet.
            if (pid == 0) {
                cachedPid = android.os.Process.myPid();
                pid = cachedPid;
            }
            String procName = null;
            if (pid > 0) {
                BufferedReader reader = null;
                try {
                    String procFile = new StringBuilder(25).append("/proc/").append(pid).append("/cmdline").toString();
                    // Disk reads are allowed only while the file opens; the finally restores the
                    // prior policy even if opening throws.
                    StrictMode.ThreadPolicy originalPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        reader = new BufferedReader(new FileReader(procFile));
                    } finally {
                        StrictMode.setThreadPolicy(originalPolicy);
                    }
                    String line = reader.readLine();
                    Preconditions.k(line);
                    // trim strips every char at or below U+0020, trailing NUL separators included.
                    procName = line.trim();
                } catch (IOException e) {
                    // the name stays unknown when the cmdline file can't be read
                } finally {
                    IoUtils.closeQuietly(reader);
                }
            }
            // A failed read leaves this null, so the next call retries the file.
            processName = procName;
        }
        return processName;
    }
}
