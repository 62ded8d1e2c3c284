/*
 * Filters one bitmap with an AsyncTask: startFilter builds a task, configure stores the inputs,
 * and execute runs GpuFilterHelper.filterSafely in the background, with onPostExecute passing the
 * result to the listener on the UI thread.
 */
package com.soltara.filter.gpu;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.soltara.filter.gpu.father.BaseFilter;

import z1.ResultListener;

public class FilterTask extends AsyncTask<String, Void, Bitmap> {
    private Bitmap bitmap;
    private BaseFilter filter;
    private ResultListener listener;

    /**
     * Applies the filter to the image on a background thread and passes the
     * result to the listener.
     */
    public static void startFilter(Bitmap bitmap, BaseFilter filter,
                                   ResultListener listener) {
        FilterTask filterTask = new FilterTask();
        filterTask.configure(bitmap, filter, listener);
        filterTask.execute();
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        if (this.listener != null) {
            this.bitmap = null;
            this.listener.onFiltered(bmp);
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Returns the input for a null filter or a null or recycled bitmap; otherwise the filter
        // is released afterwards, and the result may be null.
        return GpuFilterHelper.filterSafely(bitmap, filter);
    }

    public void configure(Bitmap bitmap, BaseFilter filter, ResultListener listener) {
        this.bitmap = bitmap;
        this.filter = filter;
        this.listener = listener;
    }
}
