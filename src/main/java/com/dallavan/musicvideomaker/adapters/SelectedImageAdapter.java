/*
 * Shows the images the user has picked as thumbnails, each with a remove button, and supports
 * reordering them by dragging. Remove taps and long presses are sent to a SelectedImageListener,
 * and onItemMoved reorders the caller's list in place. While a row is being dragged, its holder
 * shows select_view as a highlight. The adapter never removes an item itself; a remove tap only
 * reports the position.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.swipe.ItemMoveListener;
import app.swipe.ItemTouchViewHolder;

import androidx.annotation.NonNull;

import com.dallavan.musicvideomaker.model.ImageItem;
import com.bumptech.glide.request.RequestOptions;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.Collections;
import java.util.List;

public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedImageViewHolder> implements ItemMoveListener {
    private final Context context;
    private final List<ImageItem> images;
    private final RequestOptions options;
    private final SelectedImageListener listener;

    /**
     * Row holder: select_view is shown when a drag starts and hidden when it ends.
     */
    static class SelectedImageViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        ImageView imageView;
        ImageView removeButton;
        View selectView;

        SelectedImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            removeButton = itemView.findViewById(R.id.btn_remove);
            selectView = itemView.findViewById(R.id.select_view);
        }

        @Override
        public void onItemClear() {
            selectView.setVisibility(View.GONE);
        }

        @Override
        public void onItemSelected() {
            selectView.setVisibility(View.VISIBLE);
        }
    }

    public SelectedImageAdapter(Context context, List<ImageItem> images, SelectedImageListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        options = new RequestOptions()
                .centerCrop()
                .override(300,300) //resize
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_image_error);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedImageAdapter.SelectedImageViewHolder holder, int position) {
        ImageItem item = images.get(position);
        // No RequestListener is attached, so a failed load only shows the error drawable and sets
        // no flag on the item.
        com.bumptech.glide.Glide.with(context)
                .load(item.path)
                .apply(options)
                .into(holder.imageView);
        // The handlers are set again on every bind; positions are read from the holder when the
        // event happens.
        holder.removeButton.setOnClickListener(v -> onRemoveButtonClick(holder, v));
        holder.imageView.setOnLongClickListener(v -> onImageLongClick(holder, v));
    }

    @NonNull
    @Override
    public SelectedImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectedImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_selected, parent, false));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition, RecyclerView.ViewHolder viewHolder) {
        // Moves with either index at or past the end of the list are ignored.
        if (fromPosition < this.images.size() && toPosition < this.images.size()) {
            // Example: moving 3 to 1 in [A,B,C,D] swaps (3,2) to give [A,B,D,C], then (2,1) to
            // give [A,D,B,C].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(this.images, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(this.images, i, i - 1);
                }
            }
            // Rows show nothing that depends on their position, so notifying the move is enough
            // and no rebind is needed.
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Swipe has no effect.
     */
    @Override
    public void onItemSwiped(int position, RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * Nothing to refresh when the drag ends, because no row shows its index.
     */
    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * Only reports the position. The list and adapter are unchanged here, so the removal and its
     * notify call are left to the listener.
     */
    private void onRemoveButtonClick(SelectedImageViewHolder holder, View v) {
        listener.onRemoveClick(holder.getAdapterPosition());
    }

    private boolean onImageLongClick(SelectedImageViewHolder holder, View v) {
        listener.onStartDrag(holder);
        // Returning false leaves the long press unconsumed.
        return false;
    }

    public interface SelectedImageListener {
        void onRemoveClick(int position);

        void onStartDrag(RecyclerView.ViewHolder holder);
    }
}
