/*
 * Finds the current process's name by reading the first line of /proc/<pid>/cmdline and keeps both
 * pid and name in static fields for later calls. A read that fails leaves the name null, so the
 * next call tries the file again. The fields have no locking.
 */
package app.android.compat;

import app.annotations.ApiMarker;

import android.os.StrictMode;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.IOUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

@ApiMarker
public class ProcessName {
    /**
     * Zero until the first call stores the value from myPid.
     */
    private static int cachedPid;
    @Nullable
    private static String processName;

    private ProcessName() {
    }

    @Nullable
    @ApiMarker
    public static String getProcessName() {
        if (processName == null) {
            int pid = cachedPid;
            if (pid == 0) {
                cachedPid = android.os.Process.myPid();
                pid = cachedPid;
            }
            String procName = null;
            // A pid of zero or below skips the read and leaves the name null.
            if (pid > 0) {
                BufferedReader reader = null;
                try {
                    String procFile = new StringBuilder(25).append("/proc/").append(pid).append("/cmdline").toString();
                    // Disk reads are allowed only while the reader opens; the finally restores the
                    // earlier policy even if opening throws.
                    StrictMode.ThreadPolicy originalPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        reader = new BufferedReader(new FileReader(procFile));
                    } finally {
                        StrictMode.setThreadPolicy(originalPolicy);
                    }
                    String line = reader.readLine();
                    Preconditions.checkNotNull(line);
                    // trim strips leading and trailing characters up to space, which include the
                    // NUL bytes separating cmdline arguments.
                    procName = line.trim();
                } catch (IOException e) {
                    // the name stays unknown when the cmdline file can't be read
                } finally {
                    // Runs whether or not the read worked; reader is still null here if opening
                    // threw.
                    IOUtils.closeQuietly(reader);
                }
            }
            processName = procName;
        }
        return processName;
    }
}
