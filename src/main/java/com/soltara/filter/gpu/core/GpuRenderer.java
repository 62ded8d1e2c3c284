package com.soltara.filter.gpu.core;

import android.graphics.Bitmap;

import com.soltara.filter.gpu.father.BaseFilter;
import com.soltara.filter.gpu.util.RenderMode;

/**
 * Stand-in for the OpenGL/EGL renderer: no GL surface, it hands the image's pixels to the
 * filter's CPU path and keeps the result for a RenderTarget to read.
 */
public class GpuRenderer {
    private final BaseFilter filter;
    private int[] pixels;
    private int width;
    private int height;

    public GpuRenderer(BaseFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap, boolean recycle) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are copied first, so the bitmap may be recycled at once.
        if (recycle) bitmap.recycle();
    }

    /** Runs the filter over the image; the GL flags have no meaning on the CPU path. */
    public void draw(RenderMode mode, boolean clear, boolean flush) {
        // Filters the pixels in place after setImage; a second draw filters the result again.
        filter.process(pixels, width, height);
    }

    public int[] getPixels() {
        return pixels;
    }

    public void destroy() {
        // getPixels returns null from here on.
        pixels = null;
    }
}
