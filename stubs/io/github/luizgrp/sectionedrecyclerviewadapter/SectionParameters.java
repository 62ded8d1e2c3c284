// Replacement for the sectioned-adapter library (io.github.luizgrp.sectionedrecyclerviewadapter, not
// served): the layouts of a section's items and of its header.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * The library's builder also takes footer, loading, failed and empty layouts.
 */
public final class SectionParameters {
    final int itemResourceId;
    final int headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int itemResourceId;
        private int headerResourceId;

        public Builder itemResourceId(int resId) {
            itemResourceId = resId;
            return this;
        }

        public Builder headerResourceId(int resId) {
            headerResourceId = resId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
