/*
 * Binds the VideoItem2 entries held by the BaseLeftAdapter base class into item_gallery rows
 * through FileViewHolder, and reports each tap to an ItemClickListener by adapter position. Taps
 * that come less than 300 ms after the last accepted tap are dropped, using a timestamp kept on
 * the adapter.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dallavan.musicvideomaker.model.VideoItem2;
import com.videochallenge.videophotogrid.piccollage.R;
import com.yalantis.multiselection.lib.adapter.BaseLeftAdapter;

import callback.ItemClickListener;

public class GalleryAdapter2 extends BaseLeftAdapter<VideoItem2, FileViewHolder> {
    private final Context context;
    /**
     * Time in milliseconds of the last tap passed to the listener. It starts at 0, so the first
     * tap is always far more than 300 ms later and goes through.
     */
    private long lastClickTime;
    private ItemClickListener listener;

    public GalleryAdapter2(Context context, ItemClickListener listener) {
        super(VideoItem2.class);
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        FileViewHolder holder = new FileViewHolder(v, false);
        return holder;
    }

    /**
     * Replaces the listener that later taps will reach; handlers already bound read the field at
     * tap time, so they use the new one too.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull FileViewHolder viewHolder, int i) {
        // The base class binds its own state first, then the row content for the item from getItemAt(i) is
        // filled in.
        super.onBindViewHolder(viewHolder, i);
        FileViewHolder.bindItem(context, viewHolder, getItemAt(i), FileViewHolder.TYPE_VIDEO);

        // The handler reads the holder's adapter position when the tap happens, not the bound
        // index i, so a row that has moved since binding reports where it is now.
        viewHolder.itemView.setOnClickListener(v -> onItemClick(viewHolder, v));
    }

    private void onItemClick(FileViewHolder holder, View view) {
        // Example: a tap at 1000 is accepted; a tap at 1200 is 200 ms later and is dropped without
        // touching the timestamp; a tap at 1310 is 310 ms after 1000 and passes.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is being
        // removed, and the listener receives that value as it is.
        listener.onItemClick(holder.getAdapterPosition());
    }
}
