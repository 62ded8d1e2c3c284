/*
 * Caches the views of one video row (root, thumbnail, title, more button and check box image),
 * each found once by id so every bind reuses them.
 */
package com.dallavan.musicvideomaker.adapters.videosection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.videochallenge.videophotogrid.piccollage.R;

/**
 * Basic video item holder that shows preview, title and action controls.
 */
final class ItemViewHolder extends RecyclerView.ViewHolder {
    final View rootView;
    final ImageView thumbnailView;
    final TextView titleView;
    final ImageView moreButton;
    final ImageView checkBox;

    ItemViewHolder(@Nullable View view) {
        super(view);
        // The root view is kept so the adapter can attach the row's tap and long-press listeners
        // to the whole row.
        rootView = view;
        titleView = view.findViewById(R.id.video_title);
        thumbnailView = view.findViewById(R.id.video_thumbnail);
        moreButton = view.findViewById(R.id.iv_more);
        checkBox = view.findViewById(R.id.checkbox);
    }
}
