/*
 * Shows a grid of ImageItem thumbnails loaded with Glide, each with a selection-count badge and a
 * button, and routes clicks and long clicks to an ItemActionListener by position. While Glide
 * loads, the adapter writes isLoading and isError back onto the items, and the click handlers read
 * those flags: taps are ignored while an image is still loading, and long presses are ignored when
 * it failed. The constructor stores the caller's list without copying it, so the caller owns any
 * change to it and the matching notify calls.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.model.ImageItem;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.List;
import java.util.Locale;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private final Context context;
    private final List<ImageItem> items;
    /**
     * One set of Glide options shared by every row: a center crop, decoding at 300x300, a
     * placeholder while loading and an error drawable on failure.
     */
    private final RequestOptions options;
    private final ItemActionListener listener;

    public ImageAdapter(Context context, List<ImageItem> items, ItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.options = new RequestOptions()
                .centerCrop()
                .override(300, 300)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_image_error);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        ImageItem item = items.get(position);
        // The badge shows only for a positive count; for example, selectCount 2 shows "2", and 0
        // hides the badge. Locale.US keeps the digits ASCII on any device locale.
        if (item.selectCount > 0) {
            holder.countText.setText(String.format(Locale.US, "%d", item.selectCount));
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.countText.setVisibility(View.GONE);
        }

        // The item is marked as loading and its button hidden before the request starts; only the
        // Glide callbacks below clear the flag, so taps on this row are ignored until one of them
        // runs.
        item.isLoading = true;
        holder.buttonView.setVisibility(View.GONE);
        com.bumptech.glide.Glide.with(context)
                .load(item.path)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        item.isLoading = false;
                        holder.buttonView.setVisibility(View.VISIBLE);
                        // Returning false leaves Glide to put the loaded drawable into the
                        // ImageView itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed item keeps the button hidden and never accepts long clicks,
                        // even after rebinding, because isError is not reset here.
                        item.isError = true;
                        item.isLoading = false;
                        holder.buttonView.setVisibility(View.GONE);
                        // Returning false lets Glide show the error drawable from options in the
                        // ImageView.
                        return false;
                    }
                }).into(holder.imageView);
        // The handlers are set again on every bind so they capture this row's current item; the
        // position is read from the holder when the event happens.
        holder.clickableView.setOnClickListener(v -> onImageClick(item, holder, v));
        holder.clickableView.setOnLongClickListener(v -> onImageLongClick(item, holder, v));
        holder.buttonView.setOnClickListener(v -> onImageLongPressed(item, holder, v));
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ImageViewHolder holder =  new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onImageClick(ImageItem item, ImageViewHolder holder, View view) {
        // Only isLoading is checked here, so a plain tap on a failed image still reaches the
        // listener.
        if (item.isLoading) {
            return;
        }
        listener.onItemClick(holder.getAdapterPosition());
    }

    private boolean onImageLongClick(ImageItem item, ImageViewHolder holder, View view) {
        // The long press counts as handled (true) only when it is forwarded; otherwise false tells
        // the system it was not consumed.
        if (!item.isLoading && !item.isError) {
            listener.onItemLongClick(holder.getAdapterPosition());
            return true;
        }
        return false;
    }

    /**
     * A tap on the button sends the same onItemLongClick callback as a long press, under the same
     * loading and error checks.
     */
    private void onImageLongPressed(ImageItem item, ImageViewHolder holder, View view) {
        if (!item.isLoading && !item.isError) {
            listener.onItemLongClick(holder.getAdapterPosition());
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView countText;
        View clickableView;
        View buttonView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            countText = itemView.findViewById(R.id.text_count);
            clickableView = itemView.findViewById(R.id.clickable_view);
            buttonView = itemView.findViewById(R.id.btn_view);
        }
    }

    /**
     * Both callbacks receive the adapter position read at the moment of the click.
     */
    public interface ItemActionListener {
        void onItemLongClick(int position);
        void onItemClick(int position);
    }
}
