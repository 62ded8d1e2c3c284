package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.videochallenge.videophotogrid.piccollage.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private final Context context;
    private final ArrayList<String> stickers;
    /**
     * Null until setListener is called; it also controls whether any rows are reported.
     */
    private OnStickerClickListener listener;

    public interface OnStickerClickListener {
        void onStickerClick(int position);
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final RelativeLayout iconButton;

        public StickerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_sticker);
            iconButton = itemView.findViewById(R.id.btn_icon_sticker);
        }
    }

    public StickerAdapter(Context context, ArrayList<String> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        String path = "file:///android_asset/" + stickers.get(position);

        // asBitmap asks Glide for a still Bitmap instead of a Drawable.
        com.bumptech.glide.Glide.with(context).asBitmap().load(path).into(holder.imageView);
        holder.iconButton.setOnClickListener(v -> onStickerClick(holder, v));
    }

    @Override
    public int getItemCount() {
        // No items are reported while there is no listener, so rows without a tap handler are
        // never bound.
        return listener == null ? 0 : stickers.size();
    }

    /**
     * Returns this so the call can be chained, for example new StickerAdapter(ctx,
     * list).setListener(l).
     */
    public StickerAdapter setListener(OnStickerClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void onStickerClick(StickerViewHolder holder, View v) {
        // Covers setListener(null) being called after rows were already bound.
        if (listener != null)
            listener.onStickerClick(holder.getAdapterPosition());
    }

}
