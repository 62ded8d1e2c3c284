package com.dallavan.musicvideomaker.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout for grids that wrap their content; RecyclerView measures such grids itself.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        // A vertical grid of spanCount columns that behaves as a plain GridLayoutManager.
        super(context, spanCount);
    }
}
