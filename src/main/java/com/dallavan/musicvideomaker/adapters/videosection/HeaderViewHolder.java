/*
 * Keeps the header row's title TextView, found once by id, so each header bind can set the
 * section's date text without searching the view again.
 */
package com.dallavan.musicvideomaker.adapters.videosection;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.videochallenge.videophotogrid.piccollage.R;

/**
 * Simple header holder displaying the section date.
 */
final class HeaderViewHolder extends RecyclerView.ViewHolder {
    final TextView titleView;

    HeaderViewHolder(@Nullable View view) {
        super(view);
        titleView = view.findViewById(R.id.tvTitle);
    }
}
