package com.xjnibitmap;

import android.graphics.Bitmap;

/**
 * Pure-Java replacement for the native bitmap holder: keeps a copy of a bitmap's pixels outside
 * the bitmap, hands out new bitmaps made from them, and frees them.
 */
public class JniBitmapHolder {
    private int[] pixels;
    private int width;
    private int height;

    public JniBitmapHolder() {
    }

    public JniBitmapHolder(Bitmap bitmap) {
        storeBitmap(bitmap);
    }

    public void storeBitmap(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** A new ARGB_8888 bitmap of the stored pixels, or null once freed. */
    public Bitmap getBitmap() {
        if (pixels == null) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public void freeBitmap() {
        pixels = null;
    }
}
