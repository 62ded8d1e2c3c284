package com.soltara.filter.gpu.vignette;

import com.soltara.filter.gpu.father.BaseFilter;

/**
 * Darkens toward the corners: black is mixed in by smoothstep(0.3, 0.75, distance from the centre
 * in texture coordinates), scaled by the vignette amount (0 = none, 1 = full).
 */
public class VignetteFilter extends BaseFilter {
    private float vignette;

    public void setVignette(float vignette) {
        this.vignette = vignette;
    }

    @Override
    protected void apply(int[] pixels, int w, int h) {
        for (int i = 0; i < pixels.length; i++) {
            // Centred at 0.5, 0.5. A corner is about 0.707 away, which gives a smoothstep of about
            // 0.97, so corners never reach full black.
            float dx = (i % w + 0.5f) / w - 0.5f, dy = (i / w + 0.5f) / h - 0.5f;
            float p = smoothstep(0.3f, 0.75f, (float) Math.sqrt(dx * dx + dy * dy)) * vignette;
            // The target is the pixel with RGB zeroed and alpha kept, so only color darkens.
            pixels[i] = mix(pixels[i], pixels[i] & 0xFF000000, p);
        }
    }
}
