/*
 * Keeps filter items in order so callers can read the count and each item by position; subclasses
 * fill the protected list.
 */
package com.soltara.filter.gpu;

import java.util.ArrayList;
import java.util.List;

/** A list of filter items. */
public class FilterSource {
    protected final List<FilterItem> items = new ArrayList<>();

    public int getCount() {
        return items.size();
    }

    public FilterItem getItem(int position) {
        return items.get(position);
    }
}
