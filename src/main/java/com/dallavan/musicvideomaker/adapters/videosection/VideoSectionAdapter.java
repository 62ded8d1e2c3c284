/*
 * Feeds one date group of videos into a sectioned RecyclerView: a header with the formatted date,
 * then one row per entry of filteredItems. filter rebuilds filteredItems in place from allItems
 * and hides the whole section when nothing matches, so row positions always index filteredItems.
 * Selection state lives in three places kept in step by the toggle and select methods: each
 * VideoItem's selected flag, the selectedItems list and selectionCount. selectionCount decides
 * whether a tap opens an item or toggles it. Taps, long presses and the more button are reported
 * to the SectionListener.
 */
package com.dallavan.musicvideomaker.adapters.videosection;

import android.content.Context;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.dallavan.musicvideomaker.model.VideoItem;
import com.dallavan.musicvideomaker.util.DebugLog;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.videochallenge.videophotogrid.piccollage.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for a section of videos.
 */
public final class VideoSectionAdapter extends Section implements SelectableFilter {

    // holds original items for the current section
    private final List<VideoItem> allItems;
    /**
     * Items in the order they were selected; its size is the total passed to onSelectionChanged.
     */
    private final List<VideoItem> selectedItems = new ArrayList<>();
    private final SectionListener listener;
    /**
     * Starts as a copy of allItems and is cleared and refilled by filter, never replaced.
     */
    private final List<VideoItem> filteredItems;
    private final Context context;
    /**
     * Held as text of a number: the header parses it with Long.parseLong, so a non-numeric value
     * makes the header bind throw NumberFormatException.
     */
    private final String sectionDate;
    /**
     * Non-zero means selection mode: rows show the check box instead of the more button, and a tap
     * toggles. setSelectionCount can set it from outside, so it need not equal getSelectedCount.
     */
    private int selectionCount = 0;

    /**
     * Callbacks to the owner of this section.
     */
    public interface SectionListener {

        /**
         * Called after an item's selection is toggled outside selection mode.
         */
        void onItemToggled(String sectionDate, int position);

        /**
         * Notifies the owner when the more/options button of a video item is clicked.
         */
        void onMoreRequested(VideoItem item, String sectionDate, int position);

        /** Notifies the owner when an item is opened via single tap. */
        void onItemOpened(@Nullable String sectionDate, int position, VideoItem item);

        /** Informs the owner of the current selection status. */
        void onSelectionChanged(@Nullable String sectionDate, int position, VideoItem item, int totalSelected, boolean anySelected);

        void onAdapterAttached(@Nullable String sectionDate, @Nullable VideoSectionAdapter adapter);
    }

    /**
     * Both layouts are fixed here. items must not be null, since it is copied into filteredItems;
     * allItems keeps the caller's own list, so later changes to it appear only after filter runs
     * again.
     */
    public VideoSectionAdapter(@Nullable String sectionDate, @Nullable List<VideoItem> items,
                               @Nullable SectionListener listener, Context context, int selectionCount) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_section_video)
                .headerResourceId(R.layout.item_section_header_draft)
                .build());

        this.sectionDate = sectionDate;
        this.allItems = items;
        this.listener = listener;
        this.context = context;
        this.selectionCount = selectionCount;
        filteredItems = new ArrayList<>(items);
    }

    /**
     * In selection mode the last argument is true only when exactly one item is selected, e.g.
     * right after the first toggle from zero.
     */
    private void onItemClick(ItemViewHolder holder, int position, VideoItem item, View view) {
        if (selectionCount > 0) {
            toggleSelection(holder, position, sectionDate);
            listener.onSelectionChanged(sectionDate, position, item, getSelectedCount(), getSelectedCount() == 1);
        } else {
            listener.onItemOpened(sectionDate, position, item);
        }
    }

    /**
     * A long press toggles whatever selectionCount is, so it is how selection starts.
     */
    private boolean onItemLongClick(ItemViewHolder holder,int position, VideoItem item, View view) {
        toggleSelection(holder, position, sectionDate);
        listener.onSelectionChanged(sectionDate, position, item, getSelectedCount(), getSelectedCount() == 1);
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Returning true consumes the long press, so lifting the finger does not click the row and
        // toggle it back or open it.
        return true;
    }

    /**
     * position indexes filteredItems, so it must be the position the row was bound with under the
     * current filter.
     */
    private void toggleSelection(ItemViewHolder holder, int position, String sectionDate) {
        VideoItem item = filteredItems.get(position);
        if (item.selected) {
            selectedItems.remove(item);
            item.selected = false;
        } else {
            item.selected = true;
            selectedItems.add(item);
        }
        // Updates the check box image at once, without waiting for a rebind.
        holder.checkBox.setImageResource(item.selected ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_check_box_outline_blank_black_24dp);
        // onItemToggled is sent once for each of these two cases that holds: the check box is not
        // shown, and selectionCount is zero.
        if (holder.checkBox.getVisibility() != View.VISIBLE) listener.onItemToggled(sectionDate, position);
        if (selectionCount == 0) listener.onItemToggled(sectionDate, position);
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns the internal list itself, so clearSelection and setAllSelected change what a caller
     * holds.
     */
    public List<VideoItem> getSelectedItems() {
        return selectedItems;
    }

    public List<VideoItem> getFilteredItems() {
        return filteredItems;
    }

    public int getFilteredCount() {
        return filteredItems.size();
    }

    public String getSectionDate() {
        return sectionDate;
    }

    // Return the number of items in this section
    @Override
    public int getContentItemsTotal() {
        return filteredItems.size();
    }

    public void setSelectionCount(int selectionCount) {
        this.selectionCount = selectionCount;
    }

    @Override
    public void setAllSelected(boolean flag) {
        // Only filtered items end up selected; items hidden by the filter are deselected, as they
        // are dropped from selectedItems.
        for (VideoItem item : allItems) item.selected = false;
        for (VideoItem item : filteredItems) item.selected = flag;
        if (flag) {
            selectedItems.clear();
            selectedItems.addAll(filteredItems);
        } else selectedItems.clear();
        // selectionCount becomes the number selected: selecting all of 3 filtered items gives 3,
        // while deselecting, or an empty filter result, gives 0 and leaves selection mode.
        selectionCount = selectedItems.size();
    }


    /**
     * Fills only selectedItems; the items' selected flags and selectionCount stay as they are.
     */
    public void selectAllItems() {
        selectedItems.clear();
        selectedItems.addAll(filteredItems);
    }


    @Override
    public void clearSelection() {
        // Ends selection mode; item flags are reset for every item, also those hidden by the filter.
        selectionCount = 0;
        selectedItems.clear();
        for (VideoItem item : allItems) item.selected = false;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {

        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // Formats the parsed number as a two-digit day and month and a four-digit year, separated
        // by hyphens.
        String formattedDate = MediaUtils.formatDate("dd-MM-yyyy", Long.parseLong(sectionDate));
        headerHolder.titleView.setText(formattedDate);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        DebugLog.logDebug("xxx item position: " + holder.getLayoutPosition() + "___" + position);

        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // position counts from the section's first row, not the whole list, and indexes
        // filteredItems.
        VideoItem item = filteredItems.get(position);

        // Holders are recycled, so every bind sets both visibilities and the check box image to
        // avoid showing a previous item's state.
        if (selectionCount > 0) {
            itemHolder.moreButton.setVisibility(View.GONE);
            itemHolder.checkBox.setVisibility(View.VISIBLE);
            itemHolder.checkBox.setImageResource(item.selected ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_check_box_outline_blank_black_24dp);
        } else {
            itemHolder.checkBox.setImageResource(item.selected ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_check_box_outline_blank_black_24dp);
            itemHolder.moreButton.setVisibility(View.VISIBLE);
            itemHolder.checkBox.setVisibility(View.GONE);
        }

        // Load thumbnail using Glide
        Glide.with(context)
                .load(item.path)
                .signature(new MediaStoreSignature("video/*", item.dateAdded, 0))
                .into(itemHolder.thumbnailView);

        itemHolder.titleView.setText(item.title);
        // The lambdas capture this bind's position and item and are replaced on every bind, so a
        // recycled holder does not report its previous item.
        itemHolder.moreButton.setOnClickListener((v) -> onMoreClick(item,position,v));
        itemHolder.rootView.setOnClickListener((v) -> onItemClick(itemHolder,position,item,v));
        itemHolder.rootView.setOnLongClickListener((v) -> onItemLongClick(itemHolder,position,item,v));
    }

    private void onMoreClick(VideoItem item, int position, View view) {
        listener.onMoreRequested(item,sectionDate,position);
    }

    @Override
    public void filter(@Nullable String searchText) {
        // Null or empty text restores every item. Otherwise both sides are lowercased in the
        // default locale and matched as a substring: "Cat" matches the title "my cat clip". With
        // no matches the section is hidden, so no header shows without rows.
        if (TextUtils.isEmpty(searchText)) {
            filteredItems.clear();
            filteredItems.addAll(allItems);
            setVisible(true);
        } else {
            filteredItems.clear();
            for (VideoItem item : allItems) {
                if (item.title.toLowerCase(Locale.getDefault()).contains(searchText.toLowerCase(Locale.getDefault()))) {
                    filteredItems.add(item);
                }
            }
            if(!filteredItems.isEmpty()) setVisible(true); else setVisible(false);
        }
    }
}
