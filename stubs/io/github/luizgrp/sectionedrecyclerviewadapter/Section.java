// Replacement for the sectioned-adapter library (io.github.luizgrp.sectionedrecyclerviewadapter, not
// served): one section of a SectionedRecyclerViewAdapter, an optional header row and its items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final int itemResourceId;
    final int headerResourceId;
    private boolean visible = true;

    public Section(SectionParameters parameters) {
        itemResourceId = parameters.itemResourceId;
        headerResourceId = parameters.headerResourceId;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean hasHeader() {
        return headerResourceId != 0;
    }

    /** Rows this section shows in the list: its header, if any, and its items. */
    public final int getSectionItemsTotal() {
        return visible ? (hasHeader() ? 1 : 0) + getContentItemsTotal() : 0;
    }

    public abstract int getContentItemsTotal();

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("no header holder");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);
}
