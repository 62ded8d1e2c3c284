/*
 * Stacks two children: child 0 sits at the top with the layout's height minus panelHeight, and
 * child 1 is the panel. The panel is panelHeight tall at the bottom while collapsed, or full
 * height from the top while expanded. setPanelState updates the state, requests a new layout, and
 * tells each listener the new slide offset and the state change. There is no animation, so the
 * offset is only ever 0 or 1. ANCHORED is laid out like COLLAPSED.
 */
package com.dallavan.musicvideomaker.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of two children: the main content above, and a panel below it that shows its top
 * panelHeight pixels while collapsed and covers the whole layout while expanded. A tap on the drag
 * view expands or collapses the panel.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private PanelState panelState = PanelState.COLLAPSED;
    private int panelHeight;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragView(View dragView) {
        // A tap expands from either COLLAPSED or ANCHORED, and collapses from EXPANDED.
        dragView.setOnClickListener(v -> setPanelState(panelState == PanelState.EXPANDED ? PanelState.COLLAPSED : PanelState.EXPANDED));
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        requestLayout();
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        // Setting the current state again does nothing and calls no listener.
        if (state == panelState) {
            return;
        }
        PanelState previous = panelState;
        panelState = state;
        requestLayout();
        // The panel is always the second child; this is null if the layout has fewer than two
        // children.
        View panel = getChildAt(1);
        // Iterates over a copy, so a listener can add listeners during the callback without
        // breaking the loop.
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            listener.onPanelSlide(panel, state == PanelState.EXPANDED ? 1f : 0f);
            listener.onPanelStateChanged(panel, previous, state);
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For example, with height 1000 and panelHeight 150, the content gets 850, and the panel
        // gets 150 collapsed or 1000 expanded. Math.max keeps a negative height at 0 when
        // panelHeight exceeds the layout.
        int[] heights = {height - panelHeight, panelState == PanelState.EXPANDED ? height : panelHeight};
        // Children beyond the second are neither measured nor laid out.
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, heights[i]), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, getChildAt(0).getMeasuredHeight());
        }
        if (getChildCount() > 1) {
            View panel = getChildAt(1);
            // With the numbers above, a collapsed panel's top is at 850, so its first 150 pixels
            // show below the content.
            int top = panelState == PanelState.EXPANDED ? 0 : height - panelHeight;
            panel.layout(0, top, width, top + panel.getMeasuredHeight());
        }
    }
}
