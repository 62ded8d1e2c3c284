package com.soltara.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;

import z1.FilterCallback;

/** Filters a source bitmap with the filter of its type. */
public class BaseFilter implements Filter {
    protected Context context;
    private FilterType filterType = FilterType.NOFILTER;
    private Bitmap sourceBitmap;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
    }

    /** Filters the source bitmap on a background thread; the callback gets the result. */
    public void filterAsync(FilterCallback callback) {
        // The filter is built from the type when this is called, so a later setFilterType does not
        // change a job already started.
        FilterFactory.applyFilter(sourceBitmap, FilterFactory.create(context, filterType), callback::onFiltered);
    }

    public void release() {
    }
}
