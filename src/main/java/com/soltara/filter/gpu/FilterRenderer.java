package com.soltara.filter.gpu;

import android.graphics.Bitmap;

import com.soltara.filter.gpu.father.BaseFilter;

import callback.ResponseParser;

/** Renders a bitmap through a filter off the main thread; the result comes back on it. */
public class FilterRenderer {

    public static void render(Bitmap bitmap, BaseFilter filter, ResponseParser callback) {
        // Adapts the parser's parse method to the callback type FilterTask takes.
        FilterTask.startFilter(bitmap, filter, callback::parse);
    }
}
