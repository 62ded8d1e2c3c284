/*
 * Shows the chosen images in order, each with a two-digit, one-based number badge, and lets the
 * user reorder them by dragging. A long press asks the NumberedImageListener to start a drag.
 * Through the ItemMoveListener callbacks, onItemMoved reorders the caller's list in place and
 * reports the new index, and onItemClear rebinds every row so the numbers match the new order.
 * While a row is being dragged, its holder shows the iv_selected view.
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

import app.swipe.ItemMoveListener;
import app.swipe.ItemTouchViewHolder;

import com.dallavan.musicvideomaker.model.ImageItem;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NumberedImageAdapter extends RecyclerView.Adapter<NumberedImageAdapter.NumberedImageViewHolder> implements ItemMoveListener {
    private final Context context;
    private final List<ImageItem> images;
    private final RequestOptions options;
    private final NumberedImageListener listener;

    public NumberedImageAdapter(Context context, List<ImageItem> images, NumberedImageListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        this.options = new RequestOptions()
                .centerCrop()
                .override(300, 300)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_image_error);
    }

    @Override
    public void onBindViewHolder(@NonNull NumberedImageViewHolder holder, int position) {
        ImageItem item = images.get(position);
        // The number is position + 1, zero-padded to two digits: position 0 gives "01" and
        // position 11 gives "12", while position 99 gives "100". Because it is set at bind time,
        // moved rows keep their old number until they are rebound.
        holder.indexText.setText(String.format(Locale.US,"%02d", position + 1));
        com.bumptech.glide.Glide.with(context)
                .load(item.path)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide set the drawable itself.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Marks the item as failed. This adapter never reads the flag, but
                        // ImageAdapter checks it before forwarding a long click on an item.
                        item.isError = true;
                        return false;
                    }
                }).into(holder.imageView);
        holder.clickableView.setOnLongClickListener(v -> onImageLongClick(holder, v));
    }

    @NonNull
    @Override
    public NumberedImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NumberedImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        // A full refresh after the drag ends, so every number badge is computed again from its
        // row's new position; notifyItemMoved alone does not rebind the rows.
        notifyDataSetChanged();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition, RecyclerView.ViewHolder viewHolder) {
        // The move is ignored if either index is at or past the end of the list.
        if (fromPosition < this.images.size() && toPosition < this.images.size()) {
            // Adjacent swaps carry the item one slot at a time, which works like
            // remove-then-insert. Moving 0 to 2 in [A,B,C,D] swaps (0,1) to give [B,A,C,D], then
            // (1,2) to give [B,C,A,D].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(this.images, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(this.images, i, i - 1);
                }
            }
            // The view is told about the move so it can animate it, and the listener gets the
            // moved item's new index.
            notifyItemMoved(fromPosition, toPosition);
            listener.onPositionChanged(toPosition);
        }
    }

    /**
     * Swipe has no effect in this adapter.
     */
    @Override
    public void onItemSwiped(int position, RecyclerView.ViewHolder viewHolder) {
    }

    private boolean onImageLongClick(NumberedImageViewHolder holder, View v) {
        listener.onStartDrag(holder);
        // Returning false leaves the long press unconsumed by this handler.
        return false;
    }

    public interface NumberedImageListener {
        void onStartDrag(RecyclerView.ViewHolder holder);

        void onPositionChanged(int position);
    }

    /**
     * Row holder that supports a drag highlight; it inflates the same item_image layout as
     * ImageAdapter.
     */
    public static class NumberedImageViewHolder extends RecyclerView.ViewHolder  implements ItemTouchViewHolder {
        ImageView imageView;
        TextView indexText;
        View clickableView;
        View selectedView;

        public NumberedImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            indexText = itemView.findViewById(R.id.text_count);
            clickableView = itemView.findViewById(R.id.clickable_view);
            selectedView = itemView.findViewById(R.id.iv_selected);
            // The btn_view button from the shared layout has no use here, so it is hidden once
            // when the holder is created.
            itemView.findViewById(R.id.btn_view).setVisibility(View.GONE);
        }

        /**
         * Hides the highlight when the drag ends; onItemSelected below shows it when the drag
         * starts.
         */
        @Override
        public void onItemClear() {
            selectedView.setVisibility(View.GONE);
        }

        @Override
        public void onItemSelected() {
            selectedView.setVisibility(View.VISIBLE);
        }
    }
}
