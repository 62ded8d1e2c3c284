/*
 * Chains child filters over one pixel array: apply hands the same pixels to each child's process
 * in list order, so every child works on the previous child's output.
 */
package com.soltara.filter.gpu.father;

import java.util.List;

/** Runs its filters one after the other over the same pixels. */
public class FilterGroup extends BaseFilter {
    private final List<BaseFilter> filters;

    /**
     * Stores the caller's list itself, so addFilter needs a mutable list.
     */
    public FilterGroup(List<BaseFilter> filters) {
        this.filters = filters;
    }

    public List<BaseFilter> getFilters() {
        return filters;
    }

    public void addFilter(BaseFilter filter) {
        filters.add(filter);
    }

    @Override
    protected void apply(int[] pixels, int w, int h) {
        for (BaseFilter filter : filters) {
            filter.process(pixels, w, h);
        }
    }

    @Override
    public void release() {
        for (BaseFilter filter : filters) {
            filter.release();
        }
    }
}
