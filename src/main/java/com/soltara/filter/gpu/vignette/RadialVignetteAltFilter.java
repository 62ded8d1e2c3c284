package com.soltara.filter.gpu.vignette;

import android.graphics.PointF;

import com.soltara.filter.gpu.FilterType;

/** The radial vignette with the texture multiplied into the image instead of drawn over it. */
public class RadialVignetteAltFilter extends RadialVignetteFilter {

    public RadialVignetteAltFilter(PointF center, float vignetteStart, float vignetteEnd) {
        super(center, vignetteStart, vignetteEnd);
        // Assigned after the super constructor, so this value is the one in effect. The radial
        // weighting in blend still applies.
        mode = FilterType.BLEND_MULTIPLY;
    }
}
