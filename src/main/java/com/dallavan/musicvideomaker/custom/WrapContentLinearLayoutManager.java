package com.dallavan.musicvideomaker.custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout for lists that wrap their content; RecyclerView measures such lists itself.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        // A vertical, top-to-bottom list that behaves as a plain LinearLayoutManager.
        super(context);
    }
}
