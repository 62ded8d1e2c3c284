package com.soltara.filter.gpu.father;

import android.graphics.Bitmap;

import com.soltara.filter.gpu.FilterType;
import com.soltara.filter.gpu.util.RenderMode;

/**
 * Blends a texture (stretched to the image) over the image with a BLEND_* mode; the mix is the
 * intensity. Without a mode the texture is drawn over the image by its alpha.
 */
public class BitmapFilter extends BaseFilter {
    private Bitmap bitmap;
    protected FilterType mode;

    public BitmapFilter() {
    }

    public BitmapFilter(FilterType mode) {
        this.mode = mode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setMix(float mix) {
        setIntensity(mix);
    }

    /** The texture upload of the GL renderer: the CPU path samples the bitmap when it filters. */
    public void render(RenderMode renderMode, boolean clear, boolean flush) {
    }

    @Override
    protected void apply(int[] pixels, int w, int h) {
        if (bitmap == null || bitmap.isRecycled()) return;
        // The texture is rescaled on every apply; both arrays are w x h row by row, so index i is
        // the same pixel in each.
        int[] tex = texture(bitmap, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // x and y are i % w and i / w; the blend here does not use them.
            pixels[i] = blend(pixels[i], tex[i], i % w, i / w, w, h);
        }
    }

    /** Blends one texture pixel over one image pixel, by the texture's alpha. */
    protected int blend(int base, int over, int x, int y, int w, int h) {
        // The image's alpha is kept; only red, green and blue go through the mode.
        int out = base & 0xFF000000;
        for (int s = 0; s < 24; s += 8) {
            float a = ((base >> s) & 255) / 255f, b = ((over >> s) & 255) / 255f;
            out |= clamp(255 * blendChannel(a, b)) << s;
        }
        // The texture's alpha weighs the blend: 0 leaves the image pixel, 255 takes the full
        // blend. The alpha channel stays the image's, since out carries it.
        return mix(base, out, (over >>> 24) / 255f);
    }

    private float blendChannel(float a, float b) {
        // With no mode, the texture's color replaces the image's, weighed by alpha above.
        if (mode == null) return b;
        switch (mode) {
            case BLEND_SCREEN:
                // Screen, e.g. 0.5 over 0.5 gives 0.75.
                return 1 - (1 - a) * (1 - b);
            case BLEND_MULTIPLY:
                return a * b;
            case BLEND_OVERLAY:
                // Multiply below 0.5 and screen above, by the image's channel.
                return a < 0.5f ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b);
            case BLEND_SOFT_LIGHT:
                return a * (a + 2 * b * (1 - a));
            case BLEND_ADD:
                return Math.min(1, a + b);
            default:
                return b;
        }
    }

    /** The pixels of a texture stretched to w x h. */
    protected static int[] texture(Bitmap bitmap, int w, int h) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }
}
