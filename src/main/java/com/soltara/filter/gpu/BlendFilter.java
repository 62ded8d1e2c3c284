package com.soltara.filter.gpu;

/** A texture item: its bitmap is blended over the photo with its BLEND_* type. */
public class BlendFilter extends FilterItem {

    /**
     * Same field as setFilterType; the type is the blend mode.
     */
    public void setType(FilterType type) {
        setFilterType(type);
    }

    public FilterType getFilterSpec() {
        return getFilterType();
    }
}
