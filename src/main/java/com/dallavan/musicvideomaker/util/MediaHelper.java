package com.dallavan.musicvideomaker.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class MediaHelper {
    /**
     * Asks the media scanner to read a path again; with no path, the app's image folder.
     */
    public static void refreshMedia(Context context, String path) {
        if (path == null) path = MediaUtils.getImageDir(context);
        // The scan is requested by broadcast, with a file URI built from the path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
