/*
 * Shows saved drafts as preview thumbnails labelled by creation date, and switches between an
 * open/delete mode and a multi-select mode. The mode is not stored on its own: it comes from the
 * size of selectedItems. onBindViewHolder, onItemClick and toggleSelection all read
 * selectedCount() to decide whether a row shows its delete icon or its checkbox, and whether a tap
 * opens or toggles. Each DraftItem also carries a selected flag, which toggleSelection keeps in
 * step with selectedItems. Taps are reported to the DraftActionListener by adapter position, so
 * the listener indexes into the same list passed to the constructor.
 */
package com.dallavan.musicvideomaker.adapters;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.model.DraftItem;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.ArrayList;
import java.util.List;

public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftViewHolder> {
    /**
     * The caller's list, held by reference; positions sent to the listener index into it, and
     * changes the caller makes appear only after a notify call.
     */
    private final List<DraftItem> drafts;
    private final RequestOptions requestOptions;
    /**
     * Drafts in the order they were toggled on; its size alone decides whether the adapter is in
     * selection mode.
     */
    private final List<DraftItem> selectedItems = new ArrayList<>();
    private final Context context;

    private final DraftActionListener listener;

    public DraftAdapter(List<DraftItem> list, Context context, DraftActionListener listener) {

        this.drafts = list;
        this.context = context;
        this.listener = listener;
        // Thumbnails are decoded at 300x300 and center-cropped, and every row shares these
        // options.
        this.requestOptions = new RequestOptions().override(300, 300).centerCrop();
    }

    private void onItemClick(DraftViewHolder draftVH, View v) {
        int draftIndex = draftVH.getAdapterPosition();
        // In selection mode a tap toggles the row instead of opening it; e.g. with one draft
        // selected, tapping another makes two selected and reports the tapped index.
        if (selectedCount() > 0) {
            toggleSelection(draftVH, draftIndex);
            this.listener.onSelectionChanged(draftIndex);
            return;
        }
        this.listener.onOpen(draftIndex);
    }

    /**
     * Long press enters or toggles selection; returning true consumes it, so lifting the finger
     * does not click the row and toggle it back.
     */
    private boolean onItemLongClick(DraftViewHolder draftVH, View v) {
        toggleSelection(draftVH, draftVH.getAdapterPosition());
        this.listener.onSelectionChanged(draftVH.getAdapterPosition());
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        return true;
    }

    /**
     * Flips the item's flag and adds it to or removes it from selectedItems together, so the flag
     * and the list stay in step for toggles made here.
     */
    private void toggleSelection(DraftViewHolder draftVH, int i) {
        DraftItem draftItem = this.drafts.get(i);
        if (draftItem.selected) {
            this.selectedItems.remove(draftItem);
            draftItem.selected = false;
        } else {
            draftItem.selected = true;
            this.selectedItems.add(draftItem);
        }
        draftVH.checkBox.setChecked(draftItem.selected);
        // A hidden checkbox means this toggle has just entered selection mode (count went from 0
        // to 1), so every row must rebind to swap its delete icon for a checkbox.
        if (draftVH.checkBox.getVisibility() != View.VISIBLE) {
            notifyDataSetChanged();
        }
        // When the last selection is removed, every row rebinds to show delete icons again.
        if (selectedCount() == 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Resets the list and every item's flag but does not refresh rows, so the caller has to notify
     * the adapter to redraw.
     */
    public void clearSelection() {
        this.selectedItems.clear();
        for (DraftItem draftItem : this.drafts) {
            draftItem.selected = false;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DraftViewHolder draftViewHolder, int i) {
        DraftItem draftItem = this.drafts.get(i);
        Glide.with(this.context).load(draftItem.imagePreview).apply(requestOptions).into(draftViewHolder.previewImage);
        // Rows are labelled with the creation date in day-month-year form rather than a name.
        draftViewHolder.draftName.setText(MediaUtils.formatDate("dd-MM-yyyy", draftItem.createAt));
        // Listeners are set on each bind and capture the holder, so the position is read at tap
        // time through getAdapterPosition.
        draftViewHolder.itemView.setOnClickListener(v -> onItemClick(draftViewHolder, v));
        draftViewHolder.deleteImage.setOnClickListener(v -> onDeleteClick(draftViewHolder, v));
        draftViewHolder.itemView.setOnLongClickListener(v -> onItemLongClick(draftViewHolder, v));
        // Row appearance follows the adapter-wide mode: checkboxes on every row while anything is
        // selected, delete icons otherwise.
        if (selectedCount() > 0) {
            draftViewHolder.deleteImage.setVisibility(View.GONE);
            draftViewHolder.checkBox.setVisibility(View.VISIBLE);
            draftViewHolder.checkBox.setChecked(draftItem.selected);
        } else {
            draftViewHolder.deleteImage.setVisibility(View.VISIBLE);
            draftViewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public DraftViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_draft, viewGroup, false);
        return new DraftViewHolder(inflate);
    }

    /**
     * Fills selectedItems with every draft, which enters selection mode by count; the items' own
     * selected flags are left as they were, and rows are not refreshed here.
     */
    public void selectAll() {
        this.selectedItems.clear();
        this.selectedItems.addAll(this.drafts);
    }

    /**
     * Returns the live list, not a copy, so callers see later toggles.
     */
    public List<DraftItem> getSelectedItems() {
        return selectedItems;
    }

    public int selectedCount() {
        return this.selectedItems.size();
    }

    private void onDeleteClick(DraftViewHolder draftVH, View v) {
        this.listener.onDelete(draftVH.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return this.drafts.size();
    }

    /**
     * Every callback receives an adapter position into the drafts list.
     */
    public interface DraftActionListener {
        void onDelete(int i);

        void onOpen(int i);

        void onSelectionChanged(int i);
    }

    static class DraftViewHolder extends RecyclerView.ViewHolder {
        private final ImageView deleteImage;
        private final TextView draftName;
        private final ImageView previewImage;
        private final CheckBox checkBox;

        public DraftViewHolder(@NonNull View itemView) {
            super(itemView);
            this.previewImage = itemView.findViewById(R.id.iv_preview);
            this.deleteImage = itemView.findViewById(R.id.iv_delete);
            this.draftName = itemView.findViewById(R.id.tv_draft);
            this.checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}
