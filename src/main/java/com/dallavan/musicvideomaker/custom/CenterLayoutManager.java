/*
 * Smooth-scrolls a list until the target item's center lines up with the center of the
 * RecyclerView. smoothScrollToPosition builds a new CenterSmoothScroller for each call, gives it
 * the position and starts it. The scroller changes how far to move (calculateDtToFit) and how fast
 * (calculateSpeedPerPixel).
 */
package com.dallavan.musicvideomaker.custom;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds to scroll one inch; divided by the screen's dpi to get time per pixel.
     */
    private static final float MILLISECONDS_PER_INCH = 75f; // change this to slow down or speed up

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return super.computeScrollVectorForPosition(targetPosition);
        }

        // Offset that puts the view's center on the center of the box
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: box 0 to 1000 has center 500, and view 800 to 1000 has center 900, giving
            // -400, a move of 400 pixels toward the start. snapPreference is ignored.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }

        /**
         * E.g. at 420 dpi, 75 / 420 is about 0.18 ms per pixel.
         */
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Bigger value = slower scroll
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
        }
    }
}
