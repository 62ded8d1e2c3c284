/*
 * Caches the views of one draft grid cell (root, time label, preview image, delete icon and
 * checkbox), looked up once so DraftSection can rebind them cheaply.
 */
package com.dallavan.musicvideomaker.adapters.draftsection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.videochallenge.videophotogrid.piccollage.R;

final class DraftItemHolder extends RecyclerView.ViewHolder {
    final ImageView checkView;
    final TextView dateView;
    final ImageView deleteView;
    final ImageView previewView;
    /**
     * DraftSection attaches the click and long-click listeners to this root view.
     */
    final View rootView;

    DraftItemHolder(@NonNull View rootView) {
        super(rootView);
        this.rootView = rootView;
        this.dateView = rootView.findViewById(R.id.tv_draft);
        this.previewView = rootView.findViewById(R.id.iv_preview);
        this.deleteView = rootView.findViewById(R.id.iv_delete);
        this.checkView = rootView.findViewById(R.id.checkbox);
    }
}
