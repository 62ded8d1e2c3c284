/*
 * Overrides the parent's per-pixel blend, weighting the parent's result against the untouched
 * pixel by a smoothstep of the pixel's distance from center.
 */
package com.soltara.filter.gpu.vignette;

import android.graphics.PointF;

import com.soltara.filter.gpu.father.BitmapFilter;

/**
 * Mixes the texture in around a centre (texture coordinates): none inside vignetteStart, fully
 * beyond vignetteEnd.
 */
public class RadialVignetteFilter extends BitmapFilter {
    private final PointF center;
    private final float start;
    private final float end;

    public RadialVignetteFilter(PointF center, float vignetteStart, float vignetteEnd) {
        this.center = center;
        this.start = vignetteStart;
        this.end = vignetteEnd;
    }

    @Override
    protected int blend(int base, int over, int x, int y, int w, int h) {
        // Pixel centres are used, so in a 100 x 100 image x = 0 sits at 0.005; with center (0.5,
        // 0.5) a corner pixel lies about 0.70 away.
        float dx = (x + 0.5f) / w - center.x, dy = (y + 0.5f) / h - center.y;
        float p = smoothstep(start, end, (float) Math.sqrt(dx * dx + dy * dy));
        return mix(base, super.blend(base, over, x, y, w, h), p);
    }
}
