/*
 * Binds the VideoItem2 entries held by the BaseRightAdapter base class as video rows through
 * FileViewHolder.bindItem, and reports the adapter position of a tapped row to an
 * ItemClickListener.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dallavan.musicvideomaker.model.VideoItem2;
import com.videochallenge.videophotogrid.piccollage.R;
import com.yalantis.multiselection.lib.adapter.BaseRightAdapter;

import callback.ItemClickListener;

public class GalleryAdapter extends BaseRightAdapter<VideoItem2, FileViewHolder> {

    private final Context context;
    private long lastClickTime;
    private ItemClickListener listener;

    public GalleryAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * lastClickTime starts at 0, so the first click passes. After that, a click 200 ms later is
     * dropped and one 350 ms later goes through.
     */
    private void onItemClicked(FileViewHolder holder, View view) {
        // ignore clicks that come within 300 ms of the previous one
        if (System.currentTimeMillis() - lastClickTime < 300L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        listener.onItemClick(holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
        // The base class binds first, then the shared FileViewHolder binding fills the row.
        super.onBindViewHolder(holder, position);
        FileViewHolder.bindItem(context, holder, getItemAt(position), FileViewHolder.TYPE_VIDEO);
        holder.itemView.setOnClickListener(view -> onItemClicked(holder, view));
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery, viewGroup, false);
        return new FileViewHolder(view, true);
    }

    /**
     * Replaces the listener given to the constructor; later clicks go to the new one.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
