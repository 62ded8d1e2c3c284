/*
 * Shows the photos of a slideshow in a strip, each item a fifth of the screen width, with number
 * labels, a selected photo and drag reordering through the ItemMoveListener callbacks. Positions
 * are treated with two slots at each end set apart. Moves are clamped between position 2 and size
 * - 3, a selection past the end resets to 2, the selected icon is hidden in the end slots, and the
 * number label is the position minus one. Items flagged hidden are drawn blank, ignore taps and
 * refuse drags. The listener hears about taps, drag starts and the final position after each move.
 */
package com.dallavan.musicvideomaker.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.swipe.ItemMoveListener;
import app.swipe.ItemTouchViewHolder;

import com.dallavan.musicvideomaker.model.ImageItem;
import com.dallavan.musicvideomaker.util.DebugLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PhotoEditAdapter extends RecyclerView.Adapter<PhotoEditAdapter.PhotoViewHolder> implements ItemMoveListener {
    private final Context context;
    private final PhotoEditListener listener;
    private final List<ImageItem> items;
    private final RequestOptions requestOptions;
    /**
     * Starts at 2, the first slot moves can reach, and onBindViewHolder resets it to 2 when the
     * list shrinks below it.
     */
    private int selectedPosition = 2;
    public PhotoEditAdapter(List<ImageItem> list, Context context, PhotoEditListener listener) {

        this.items = list;
        this.context = context;
        this.listener = listener;
        this.requestOptions = new RequestOptions()
                .centerCrop().override(300, 300).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_image_error);
    }

    private void onItemClick(ImageItem imageItem, PhotoViewHolder holder, View v) {
        // Hidden items ignore taps entirely, leaving the listener and the selection untouched.
        if (imageItem.hidden) {
            return;
        }
        this.listener.onPhotoClick(holder.getAdapterPosition());
        // The listener is called before this check, so it can receive NO_POSITION (-1) for a
        // holder that is being removed.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Rebinding the old and new rows moves the selected icon.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = holder.getAdapterPosition();
        notifyItemChanged(this.selectedPosition);
    }

    private boolean onItemLongClick(ImageItem imageItem, PhotoViewHolder holder, View v) {
        if (imageItem.hidden) {
            return false;
        }
        // A long press also makes the item selected, refreshing only the row that loses the
        // selection.
        if (this.selectedPosition != holder.getAdapterPosition()) {
            int prevSelected = this.selectedPosition;
            this.selectedPosition = holder.getAdapterPosition();
            notifyItemChanged(prevSelected);
        }
        // The listener starts the drag; returning false leaves the long click unconsumed.
        this.listener.onDragStart(holder);
        return false;
    }

    public void setSelectedPosition(int i) {
        this.selectedPosition = i;
        notifyItemChanged(i);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int i) {
        ImageItem photo = this.items.get(i);
        // Resets a stale selection after the list shrinks, e.g. selection 7 in a 6-item list
        // becomes 2.
        if (this.selectedPosition >= this.items.size()) {
            this.selectedPosition = 2;
        }
        // The selected icon appears only when the selected item itself is not hidden.
        boolean selectionShown = !this.items.get(this.selectedPosition).hidden;
        holder.selectedIcon.setVisibility(selectionShown && this.selectedPosition == i ? View.VISIBLE: View.GONE);
        holder.overlayView.setVisibility(!photo.hidden ? View.VISIBLE: View.GONE);
        holder.countText.setVisibility(!photo.hidden ? View.VISIBLE : View.GONE);
        // Two-digit label offset by one, e.g. position 2 shows 01 and position 11 shows 10.
        holder.countText.setText(String.format(Locale.US, "%02d", i - 1));
        if (photo.hidden) {
            // Clearing the image stops a recycled holder from showing another photo.
            holder.thumbImage.setImageBitmap(null);
        } else {
            Glide.with(this.context)
                    .load(photo.path)
                    .apply(requestOptions)
                    .into(holder.thumbImage);
        }
        // The listeners capture this bind's item, so its hidden state is judged as it was at bind
        // time.
        holder.itemView.setOnClickListener(v -> onItemClick(photo, holder, v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(photo, holder, v));

        setItemWidth(holder);
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photo_edit_tab, viewGroup, false);
        return new PhotoViewHolder(inflate);
    }

    public void setItemWidth(PhotoViewHolder holder) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Each item is a fifth of the display width, e.g. 1080 px gives 216 px; the context has to
        // be an Activity for the cast.
        holder.itemView.getLayoutParams().width = (displayMetrics.widthPixels) / 5;
    }

    public void onItemMoved(int startPos, int endPos, RecyclerView.ViewHolder viewHolder) {

        // A move onto or off a hidden item is dropped.
        if (this.items.get(startPos).hidden || this.items.get(endPos).hidden) {
            return;
        }

        DebugLog.logDebug("pos   " + startPos + "___" + endPos);

        if (startPos >= this.items.size() || endPos >= this.items.size()) {
            return;
        }

        // the first two and last two slots are fixed, so the target is clamped between them
        int targetPos = endPos == items.size() - 1 || endPos == items.size() - 2
                ? items.size() - 3 : endPos;
        // With the clamp above, e.g. in a 10-item list a drop at 9 or 8 lands at 7, and a drop at
        // 0 or 1 lands at 2.
        if (targetPos == 0 || targetPos == 1) {
            targetPos = 2;
        }

        // Adjacent swaps shift every item between start and target by one place, e.g. moving 3 to
        // 6 puts item 3 at 6 and items 4 to 6 at 3 to 5.
        if (startPos < targetPos) {
            for (int j = startPos; j < targetPos; j++) {
                Collections.swap(items, j, j + 1);
            }
        } else {
            for (int j = startPos; j > targetPos; j--) {
                Collections.swap(items, j, j - 1);
            }
        }

        // One move notification matches the net effect of the swap chain, and the moved item
        // becomes the selection.
        notifyItemMoved(startPos, targetPos);
        selectedPosition = targetPos;

        listener.onSwapped(targetPos);
    }

    /**
     * After a drag ends, the whole list rebinds so numbers and the selected icon match the new
     * positions, unless the holder sits in one of the two end slots on either side.
     */
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder == null) {
            notifyDataSetChanged();
        } else if (viewHolder.getAdapterPosition() >= 2 && viewHolder.getAdapterPosition() < this.items.size() - 2) {
            notifyDataSetChanged();
        }
    }

    public void onItemSwiped(int i, RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Callbacks receive adapter positions; onSwapped gets the clamped target position, not the raw
     * drop position.
     */
    public interface PhotoEditListener {
        void onDragStart(RecyclerView.ViewHolder viewHolder);

        void onPhotoClick(int i);

        void onSwapped(int i);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        private final TextView countText;
        private final ImageView overlayView;
        private final ImageView selectedIcon;
        private final ImageView thumbImage;

        public void onItemClear() {
        }

        /**
         * Hides the selected icon for the two end slots on each side and shows it for positions in
         * the movable range.
         */
        public void onItemSelected() {
            if (getAdapterPosition() < 2 || getAdapterPosition() >= items.size() - 2) {
               selectedIcon.setVisibility(View.GONE);
            } else {
                selectedIcon.setVisibility(View.VISIBLE);
            }
        }

        public PhotoViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.iv_thumb);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            overlayView = itemView.findViewById(R.id.view);
            countText = itemView.findViewById(R.id.text_count);
        }
    }
}
