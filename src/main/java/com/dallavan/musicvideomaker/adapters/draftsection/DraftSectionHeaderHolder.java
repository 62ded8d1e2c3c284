/*
 * Holds the title view of a draft section's header row, where DraftSection writes the group's date
 * as dd-MM-yyyy.
 */
package com.dallavan.musicvideomaker.adapters.draftsection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.videochallenge.videophotogrid.piccollage.R;

final class DraftSectionHeaderHolder extends RecyclerView.ViewHolder {
    final TextView titleView;

    DraftSectionHeaderHolder(@NonNull View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.tvTitle);
    }
}
