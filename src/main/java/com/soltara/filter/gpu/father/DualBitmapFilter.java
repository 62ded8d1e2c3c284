package com.soltara.filter.gpu.father;

import android.graphics.Bitmap;

/**
 * Maps the image's luminance onto two textures: dark pixels take the first, light ones the
 * second (a duotone when both are single colors).
 */
public class DualBitmapFilter extends BaseFilter {
    private Bitmap first;
    private Bitmap second;

    public void setFirstBitmap(Bitmap bitmap) {
        this.first = bitmap;
    }

    public void setSecondBitmap(Bitmap bitmap) {
        this.second = bitmap;
    }

    @Override
    protected void apply(int[] pixels, int w, int h) {
        if (first == null || second == null) return;
        int[] dark = BitmapFilter.texture(first, w, h);
        int[] light = BitmapFilter.texture(second, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Luminance by 0.2125, 0.7154, 0.0721 weights, 0..1: black takes the dark texture,
            // white the light one, 0.5 an even mix.
            float lum = (0.2125f * ((c >> 16) & 255) + 0.7154f * ((c >> 8) & 255) + 0.0721f * (c & 255)) / 255f;
            // The image's alpha is kept and the textures' alpha dropped.
            pixels[i] = (c & 0xFF000000) | (mix(dark[i], light[i], lum) & 0xFFFFFF);
        }
    }
}
