package com.dallavan.musicvideomaker.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies picked content into a file the app can read by path, and rescans changed files.
 */
public class MediaFileUtils {

    /**
     * Returns the path of a cache copy of the content, ending in suffix, or null if it can't be read.
     */
    public static String getFileFromUri(Context context, Uri uri, String suffix) {
        // A time-stamped name keeps successive picks from overwriting each other. The suffix
        // should include its dot, as in ".mp4".
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + suffix);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written copy is removed on failure.
            file.delete();
            return null;
        }
    }

    public static void scanFileToMediaStore(Context context, String path) {
        // With null MIME types, the scanner judges the file by itself. No callback is given.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
