package com.soltara.filter.gpu.father;

import android.graphics.ColorMatrix;

/**
 * A filter over ARGB pixels. The plain filter leaves the pixels as they are; subclasses override
 * {@link #apply}. The intensity mixes the filtered pixels back toward the input (1 = fully filtered).
 */
public class BaseFilter {
    protected float intensity = 1f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void release() {
    }

    /** Filters the pixels of a w x h image in place, then mixes them with the input by intensity. */
    public void process(int[] pixels, int w, int h) {
        // The input is copied only when it will be mixed back; at intensity 1 or more the filtered
        // pixels stand as they are.
        int[] input = intensity < 1f ? pixels.clone() : null;
        apply(pixels, w, h);
        if (input != null) {
            for (int i = 0; i < pixels.length; i++) {
                // A negative intensity acts as 0. At 0.5 a channel filtered from 100 to 200 ends
                // at 150.
                pixels[i] = mix(input[i], pixels[i], Math.max(0f, intensity));
            }
        }
    }

    protected void apply(int[] pixels, int w, int h) {
    }

    /** Per channel a + (b - a) * t, alpha included. */
    protected static int mix(int a, int b, float t) {
        int out = 0;
        // Shifts 0, 8, 16, 24 are blue, green, red and alpha; the unsigned shift keeps alpha's top
        // bit from spreading.
        for (int s = 0; s < 32; s += 8) {
            int ca = (a >>> s) & 255;
            out |= clamp(ca + (((b >>> s) & 255) - ca) * t) << s;
        }
        return out;
    }

    /** GLSL smoothstep: 0 below e0, 1 above e1, a smooth curve between. */
    protected static float smoothstep(float e0, float e1, float x) {
        float t = Math.max(0f, Math.min(1f, (x - e0) / (e1 - e0)));
        return t * t * (3 - 2 * t);
    }

    protected static int clamp(float v) {
        // Rounds to nearest and saturates to 0..255.
        return v <= 0 ? 0 : v >= 255 ? 255 : Math.round(v);
    }

    /** Applies a 4x5 color matrix (offsets in 0..255) to the colors, keeping alpha. */
    protected static void applyMatrix(ColorMatrix matrix, int[] pixels) {
        float[] m = matrix.getArray();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
            // Uses m[0..2] and m[4] for red, m[5..7] and m[9] for green, m[10..12] and m[14] for
            // blue; the alpha row and column are ignored.
            pixels[i] = (c & 0xFF000000)
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[4]) << 16
                    | clamp(m[5] * r + m[6] * g + m[7] * b + m[9]) << 8
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[14]);
        }
    }
}
