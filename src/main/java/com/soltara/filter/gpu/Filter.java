package com.soltara.filter.gpu;

/** A filter chosen by its type. */
public interface Filter {
    /**
     * BaseFilter implements this and starts every filter at NOFILTER.
     */
    FilterType getFilterType();
}
