package com.dallavan.musicvideomaker.adapters.videosection;

import androidx.annotation.Nullable;

/**
 * Contract for sections that support filtering and selection management.
 */
public interface SelectableFilter {
    /**
     * An empty or null query restores every item, and any other text keeps titles containing it,
     * ignoring case.
     */
    void filter(@Nullable String query);

    void clearSelection();

    void setAllSelected(boolean selected);
}
