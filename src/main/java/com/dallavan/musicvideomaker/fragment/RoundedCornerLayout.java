/*
 * Clips its children to a rounded rectangle the size of the view, by giving the view an outline
 * and turning on clipping to that outline.
 */
package com.dallavan.musicvideomaker.fragment;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is clipped to rounded corners.
 */
public class RoundedCornerLayout extends FrameLayout {
    private static final float CORNER_RADIUS_DP = 12f;

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp is converted to pixels once, here; for example, density 3 gives a radius of 36px.
        final float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle is built from the current width and height, so the rounding
                // follows the view's size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
