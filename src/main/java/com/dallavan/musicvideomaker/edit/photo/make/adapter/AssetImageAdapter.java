package com.dallavan.musicvideomaker.edit.photo.make.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.List;

public class AssetImageAdapter extends RecyclerView.Adapter<AssetImageAdapter.AssetViewHolder> {
    private final Context context;
    private final List<String> assetPaths;
    private OnAssetSelectedListener listener;

    public AssetImageAdapter(Context context, List<String> assetPaths) {
        this.context = context;
        this.assetPaths = assetPaths;
    }

    public AssetImageAdapter setOnItemClickListener(OnAssetSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onBindViewHolder(AssetViewHolder holder, int position) {
        String url = "file:///android_asset/" + assetPaths.get(position);
        Glide.with(context).asBitmap().load(url).into(holder.thumbnail);
        // The click uses the position captured at bind time, so the adapter must be notified after
        // list changes for taps to report the right item.
        holder.thumbnail.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {
        // Taps are ignored until a listener is set. The listener gets the relative path, not the
        // URL.
        if (listener != null) {
            listener.onAssetSelected(position, assetPaths.get(position));
        }
    }

    public interface OnAssetSelectedListener {
        void onAssetSelected(int position, String assetPath);
    }

    @Override
    @NonNull
    public AssetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.child_frame_item_mv, parent, false);
        return new AssetViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return assetPaths.size();
    }

    public static class AssetViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;

        public AssetViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_sticker);
        }
    }
}
