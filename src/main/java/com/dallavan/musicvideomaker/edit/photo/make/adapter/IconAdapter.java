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

import java.util.ArrayList;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {
    private final Context context;
    private OnIconSelectedListener listener;
    private final ArrayList<String> iconPaths;

    public IconAdapter(Context context, ArrayList<String> iconPaths) {
        this.context = context;
        this.iconPaths = iconPaths;
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        // The relative path is captured for the click. The asset URL is built only for Glide, so
        // the listener receives, for example, "icons/a.png" rather than the full URL.
        String path = iconPaths.get(position);
        String url = "file:///android_asset/" + iconPaths.get(position);
        Glide.with(context).asBitmap().load(url).into(holder.iconView);

        holder.iconView.setOnClickListener(v -> onIconClick(path, v));
    }

    public IconAdapter setListener(OnIconSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    private void onIconClick(String path, View v) {
        // Taps before a listener is set are dropped.
        if (listener != null) {
            listener.onIconSelected(path);
        }
    }

    public interface OnIconSelectedListener {
        void onIconSelected(String path);
    }

    @Override
    @NonNull
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.icon_sticker_item, parent, false);
        return new IconViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return iconPaths.size();
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;

        public IconViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.img_icon);
        }
    }
}
