package com.dallavan.musicvideomaker.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads a photo file at the size of a screen: decoded no larger than needed, then scaled to fit
 * within the given width and height, keeping its shape.
 */
public class BitmapComposer {
    private final Activity activity;

    public BitmapComposer(Activity activity) {
        this.activity = activity;
    }

    /** The photo fitted into width x height, or null when the file can't be decoded. */
    public Bitmap compose(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles while the halved image still covers both sides. For 4000x3000
        // into 1000x700 this stops at 4, decoding 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap photo = BitmapFactory.decodeFile(path, options);
        if (photo == null) return null;
        float scale = Math.min((float) width / photo.getWidth(), (float) height / photo.getHeight());
        // Each side is kept at least 1 px, since createScaledBitmap rejects zero sizes. Continuing
        // the example above, scale 0.933 gives 933x700.
        return Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)),
                Math.max(1, Math.round(photo.getHeight() * scale)), true);
    }
}
