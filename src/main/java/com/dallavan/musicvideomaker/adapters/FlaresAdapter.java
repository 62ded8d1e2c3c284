/*
 * Lists flare images stored in the app's assets, loading each entry of paths through Glide as a
 * rounded, center-cropped thumbnail. One row at a time is highlighted: selectedPosition starts at
 * 0, a tap on a row's button moves it there, and the previous and new positions go to the
 * FlareSelectionListener. The highlight is drawn only in onBindViewHolder, so it follows
 * selectedPosition only when rows are bound again.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.dallavan.musicvideomaker.custom.border.BorderImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.ArrayList;

public class FlaresAdapter extends RecyclerView.Adapter<FlaresAdapter.FlareViewHolder> {

    private final ArrayList<String> paths;
    private final int borderColor = Color.rgb(0, 235, 232);
    private final Context context;
    private FlareSelectionListener listener;
    private int selectedPosition = 0;

    public FlaresAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /**
     * Only selectedPosition changes here and nothing is notified, so the old and new rows keep
     * their look until they are rebound. With no listener set, the selection still moves without
     * anyone being told.
     */
    private void onFlareClicked(FlareViewHolder holder, View view) {
        int pre = selectedPosition;
        selectedPosition = holder.getAdapterPosition();
        if (listener != null) {
            listener.onSelectionChanged(pre, selectedPosition);
        }

    }

    @Override
    public void onBindViewHolder(final FlareViewHolder holder, final int position) {
        final String path = "file:///android_asset/" + paths.get(position);
        Glide.with(context).asBitmap().load(path).transform(new CenterCrop(), new RoundedCorners(8)).into(holder.thumbnail);
        // The border bitmap is decoded on every bind, selected or not, but only the selected row
        // receives it.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_border_layout);
        holder.button.setOnClickListener(v -> onFlareClicked(holder, v));
        if (position == selectedPosition) {
            holder.thumbnail.setBorderColor(borderColor);
            holder.thumbnail.setShowBorder(true);
            holder.thumbnail.setBorderWidth(1f);
            holder.thumbnail.setBorderBitmap(true, bitmap);
        } else {
            holder.thumbnail.setShowBorder(false);
        }
    }

    @NonNull
    @Override
    public FlareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.flares_item, parent, false);
        return new FlareViewHolder(itemView);
    }

    public FlaresAdapter setSelectionListener(FlareSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public interface FlareSelectionListener {
        void onSelectionChanged(int pre, int now);
    }

    public static class FlareViewHolder extends RecyclerView.ViewHolder {
        private final BorderImageView thumbnail;
        private final LinearLayout button;

        public FlareViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_flares);
            button = view.findViewById(R.id.btn_item_flare);
        }
    }
}
