package com.dallavan.musicvideomaker.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.util.MediaUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test videos made and measured with Debian's ffmpeg, and waiting on the app's background work. */
final class Videos {
    private Videos() {
    }

    /** Deletes the test's videos and what it saved, and drops the saved rows that lose their file
     *  (the database helper is shared by the tests of one run). */
    static void clean(Context context, File... made) {
        // A file that is already gone is simply skipped.
        for (File f : made) f.delete();
        // listFiles gives null when the folder doesn't exist.
        File[] saved = new File(MediaUtils.getMvMakerDir()).listFiles();
        if (saved != null) for (File f : saved) f.delete();
        // The result is unused; only reading the list prunes the rows.
        MediaDatabaseHelper.getInstance(context).getVideos();
    }

    /**
     * Needs ffprobe on the PATH. It prints the duration in seconds alone on one line. If it prints
     * nothing, parseDouble gets null and throws.
     */
    static double duration(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", file.getPath()).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        return Double.parseDouble(line);
    }

    /** Runs the main looper (its clock moving on) until the condition holds, for at most a minute. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 1200 rounds of a 50 ms sleep is about a minute of real time. Each round also moves the
        // looper clock 100 ms, so delayed posts run.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a timeout fails with a message.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
