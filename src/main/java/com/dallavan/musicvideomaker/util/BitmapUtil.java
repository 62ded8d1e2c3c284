package com.dallavan.musicvideomaker.util;

import android.graphics.Bitmap;

public class BitmapUtil {
    /**
     * Stretches the bitmap to width x height, keeping its transparency.
     */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        // Aspect ratio is not kept, and filter = true smooths the result.
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
