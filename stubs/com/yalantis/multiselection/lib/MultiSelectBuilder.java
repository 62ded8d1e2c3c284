// Stand-in for Yalantis multi-selection's MultiSelectBuilder (not served): collects the two adapters
// and the container, and builds the MultiSelect.
package com.yalantis.multiselection.lib;

import android.content.Context;
import android.view.ViewGroup;

import com.yalantis.multiselection.lib.adapter.BaseLeftAdapter;
import com.yalantis.multiselection.lib.adapter.BaseRightAdapter;

public class MultiSelectBuilder<T> {
    private Context context;
    private ViewGroup container;
    private float sidebarWidthDp;
    private BaseLeftAdapter<T, ?> leftAdapter;
    private BaseRightAdapter<T, ?> rightAdapter;

    public MultiSelectBuilder(Class<T> itemClass) {
    }

    public MultiSelectBuilder<T> withContext(Context context) {
        this.context = context;
        return this;
    }

    public MultiSelectBuilder<T> mountOn(ViewGroup container) {
        this.container = container;
        return this;
    }

    public MultiSelectBuilder<T> withSidebarWidth(float widthDp) {
        this.sidebarWidthDp = widthDp;
        return this;
    }

    public MultiSelectBuilder<T> withLeftAdapter(BaseLeftAdapter<T, ?> adapter) {
        this.leftAdapter = adapter;
        return this;
    }

    public MultiSelectBuilder<T> withRightAdapter(BaseRightAdapter<T, ?> adapter) {
        this.rightAdapter = adapter;
        return this;
    }

    public MultiSelect<T> build() {
        return new MultiSelect<>(context, container, sidebarWidthDp, leftAdapter, rightAdapter);
    }
}
