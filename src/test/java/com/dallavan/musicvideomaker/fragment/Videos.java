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

    /** A clip of the given length, 320x240 at 25 fps, and a tone; a key frame every 5 frames and no
     *  B-frames, so that a stream copy can cut it at any fifth of a second. */
    static File make(File file, double seconds) throws Exception {
        file.getParentFile().mkdirs();
        String d = String.valueOf(seconds);
        Process p = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=duration=" + d + ":size=320x240:rate=25", "-f", "lavfi", "-i", "sine=duration=" + d,
                "-shortest", "-c:v", "libx264", "-g", "5", "-bf", "0", "-pix_fmt", "yuv420p", "-c:a", "aac", file.getPath())
                .inheritIO().start();
        assertTrue(p.waitFor() == 0 && file.length() > 0);
        return file;
    }

    /** Deletes the test's videos and what it saved, and drops the saved rows that lose their file
     *  (the database helper is shared by the tests of one run). */
    static void clean(Context context, File... made) {
        for (File f : made) f.delete();
        File[] saved = new File(MediaUtils.getMvMakerDir()).listFiles();
        if (saved != null) for (File f : saved) f.delete();
        MediaDatabaseHelper.getInstance(context).getVideos();
    }

    static double duration(File file) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", file.getPath()).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        return Double.parseDouble(line);
    }

    /** Runs the main looper (its clock moving on) until the condition holds, for at most a minute. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
