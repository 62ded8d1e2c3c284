/*
 * One date group in the sectioned draft grid: a header with the group's date, then one cell per
 * draft showing its preview image, time, delete icon and checkbox. The fragment passes in the
 * group's list and the current fragment-wide selection total. While that total is above zero,
 * cells show checkboxes and taps toggle selection; otherwise they show a delete icon and taps open
 * the draft. Each toggle updates the item's selected flag and this section's selectedDrafts, then
 * reports through DraftSectionCallback so the fragment can recount across sections and push the
 * new total back through setSelectionCount.
 */
package com.dallavan.musicvideomaker.adapters.draftsection;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.model.DraftItem;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.videochallenge.videophotogrid.piccollage.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.ArrayList;
import java.util.List;

final class DraftSection extends Section {

    interface DraftSectionCallback {
        /**
         * draft opened.
         *
         * @param sectionKey draft section key.
         * @param position   draft position.
         * @param item       draft item detail.
         */
        void onDraftOpened(@NonNull String sectionKey, int position, DraftItem item);

        /**
         * section selected.
         *
         * @param sectionKey  section Key selected.
         * @param sectionData selected section.
         */
        void onSectionSelected(@NonNull String sectionKey, @NonNull DraftSection sectionData);

        /**
         * on delete request.
         *
         * @param item draft to delete
         */
        void onDeleteRequested(DraftItem item);

        void onSelectionToggled(@NonNull String sectionKey, int position, DraftItem item, int selectedCount);

        void onSelectionsRefreshed();
    }

    /**
     * Decimal milliseconds of the group's time; the header parses it back with Long.parseLong.
     */
    private final String dateKey;
    private final List<DraftItem> drafts;
    private final Context context;
    private final DraftSectionCallback callback;
    private final RequestOptions glideOptions;
    /**
     * Drafts selected in this section, kept in step with each item's selected flag by
     * toggleSelection and clearSelection.
     */
    private final List<DraftItem> selectedDrafts = new ArrayList<>();
    /**
     * Fragment-wide selection total, not this section's own count. It is set by the constructor
     * and setSelectionCount and zeroed by clearSelection, and it decides between selection mode
     * and open mode.
     */
    private int selectionCount;

    DraftSection(@NonNull String dateKey, @NonNull List<DraftItem> drafts, @NonNull DraftSectionCallback callback, Context context, int selectionCount) {
        super(SectionParameters.builder().itemResourceId(R.layout.item_section_draft).headerResourceId(R.layout.item_section_header_draft).build());
        this.dateKey = dateKey;
        this.drafts = drafts;
        this.callback = callback;
        this.context = context;
        this.selectionCount = selectionCount;
        // Preview images are loaded at 300 by 300 pixels and center-cropped to fill the cell.
        this.glideOptions = new RequestOptions().override(300, 300).centerCrop();
    }

    private void onDraftOpenedClick(DraftItemHolder holder, int position, DraftItem item, View v) {
        // In selection mode a tap toggles the cell and reports the change; otherwise it opens the
        // draft.
        if (this.selectionCount > 0) {
            toggleSelection(holder, position);
            this.callback.onSelectionToggled(this.dateKey, position, item, getSelectedCount());
        } else {
            this.callback.onDraftOpened(this.dateKey, position, item);
        }
    }

    /**
     * A long press always toggles the cell, whatever the mode, so it is the way into selection
     * mode.
     */
    private boolean onItemLongClick(DraftItemHolder holder, int position, DraftItem item, View v) {
        toggleSelection(holder, position);
        this.callback.onSelectionToggled(this.dateKey, position, item, getSelectedCount());
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Returning true consumes the long press, so lifting the finger does not click the row and
        // toggle it back or open it.
        return true;
    }

    /**
     * position is the index within this section's drafts, as handed to onBindItemViewHolder.
     */
    private void toggleSelection(DraftItemHolder holder, int position) {
        DraftItem item = this.drafts.get(position);
        if (item.selected) {
            this.selectedDrafts.remove(item);
            item.selected = false;
        } else {
            item.selected = true;
            this.selectedDrafts.add(item);
        }
        holder.checkView.setImageResource(item.selected ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_check_box_outline_blank_black_24dp);
        // A hidden checkbox means this cell was bound outside selection mode, so a refresh is
        // requested to rebind every cell with checkboxes.
        if (holder.checkView.getVisibility() != View.VISIBLE) {
            this.callback.onSelectionsRefreshed();
        }
        // A zero total means no other selection existed yet, so the fragment recounts and rebinds.
        if (this.selectionCount == 0) {
            this.callback.onSelectionsRefreshed();
        }
    }

    @Override
    public int getContentItemsTotal() {
        return this.drafts.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new DraftSectionHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        DraftSectionHeaderHolder headerHolder = (DraftSectionHeaderHolder) holder;
        // Formats the group time back from the key as day-month-year.
        headerHolder.titleView.setText(MediaUtils.formatDate("dd-MM-yyyy", Long.parseLong(this.dateKey)));
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new DraftItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        DraftItemHolder itemHolder = (DraftItemHolder) holder;
        DraftItem item = this.drafts.get(position);
        // Chooses between checkbox and delete icon from the fragment-wide total, so every section
        // switches together once that total is pushed.
        if (this.selectionCount > 0) {
            itemHolder.deleteView.setVisibility(View.GONE);
            itemHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.deleteView.setVisibility(View.VISIBLE);
            itemHolder.checkView.setVisibility(View.GONE);
        }
        itemHolder.checkView.setImageResource(item.selected ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_check_box_outline_blank_black_24dp);

        Glide.with(this.context).load(item.imagePreview).apply(this.glideOptions).into(itemHolder.previewView);

        itemHolder.dateView.setText(MediaUtils.formatDate("hh:mm:ss", item.createAt));
        // Listeners are set again on every bind so they capture this binding's position and item.
        itemHolder.deleteView.setOnClickListener(v -> {
            onDeleteClick(item, v);
        });
        itemHolder.rootView.setOnClickListener(v -> {
            onDraftOpenedClick(itemHolder, position, item, v);
        });
        itemHolder.rootView.setOnLongClickListener(v -> {
            return onItemLongClick(itemHolder, position, item, v);
        });
    }

    public void clearSelection() {
        this.selectionCount = 0;
        this.selectedDrafts.clear();
        for (DraftItem draft : this.drafts) {
            draft.selected = false;
        }
    }

    /**
     * Fills the list only; the items' selected flags are set by the fragment's select-all
     * handling, and selectionCount stays unchanged.
     */
    public void selectAll() {
        this.selectedDrafts.clear();
        this.selectedDrafts.addAll(this.drafts);
    }

    private void onDeleteClick(DraftItem item, View v) {
        this.callback.onDeleteRequested(item);
    }

    /**
     * Returns the live list, so later changes to the selection show through to the caller.
     */
    public List<DraftItem> getSelectedDrafts() {
        return this.selectedDrafts;
    }

    public int getSelectedCount() {
        return this.selectedDrafts.size();
    }

    /**
     * The fragment calls this with the total across all sections after each recount.
     */
    public void setSelectionCount(int selectionCount) {
        this.selectionCount = selectionCount;
    }
}
