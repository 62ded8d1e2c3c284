/*
 * Keeps a fixed width and height, takes a renderer's pixel array in renderTo and turns it into an
 * ARGB_8888 bitmap in readBitmap; renderTo must come before readBitmap, and dispose drops the
 * pixels.
 */
package com.soltara.filter.gpu.util;

import android.graphics.Bitmap;

import com.soltara.filter.gpu.core.GpuRenderer;

/** Stand-in for an off-screen GL framebuffer: holds the pixels a renderer drew. */
public class RenderTarget {
    private final int width;
    private final int height;
    private int[] pixels;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void renderTo(GpuRenderer renderer) {
        pixels = renderer.getPixels();
    }

    public Bitmap readBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public void dispose() {
        pixels = null;
    }
}
