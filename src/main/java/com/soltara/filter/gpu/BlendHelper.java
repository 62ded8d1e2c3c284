/*
 * Runs up to three filters in sequence over a bitmap on a new thread and hands the final bitmap to
 * a listener on the thread that created the helper. blend builds a helper, setup stores the
 * inputs, and start launches BlendWorker, which feeds each filter's output into the next through
 * FilterFactory.applyFilterType. The worker then posts ResultPoster, which reads the shared
 * resultBitmap field and calls the listener.
 */
package com.soltara.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;

import z1.ResultListener;

public class BlendHelper {
    private Context context;
     private Paint paint;
    private Bitmap inputBitmap;
    private Filter baseFilter;
    private Filter secondaryFilter;
    private Filter overlayFilter;
    private ResultListener listener;
    /**
     * Written by the worker thread and read by ResultPoster after the handler post; it ends as the
     * input when no filter runs or when one fails.
     */
    Bitmap resultBitmap = null;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so blend must be
     * called from a thread with a Looper, and results arrive on that thread.
     */
    private final Handler handler = new Handler();

    public static void blend(Context context, Bitmap bitmap, Filter baseFilter, Filter secondaryFilter, Filter overlayFilter, ResultListener listener) {
        BlendHelper blendHelper = new BlendHelper();
        blendHelper.setup(context, bitmap, baseFilter, secondaryFilter, overlayFilter, listener);
        blendHelper.start();
    }

    public void setup(Context context, Bitmap bitmap, Filter baseFilter, Filter secondaryFilter, Filter overlayFilter, ResultListener listener) {
        this.context = context;
        this.inputBitmap = bitmap;
        this.baseFilter = baseFilter;
        this.secondaryFilter = secondaryFilter;
        this.overlayFilter = overlayFilter;
        this.listener = listener;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    }

    /**
     * Call only after setup, since the worker reads the fields it sets; each call starts another
     * thread.
     */
    public void start() {
        new Thread(new BlendWorker()).start();
    }

    class BlendWorker implements Runnable {
        BlendWorker() {
        }

        @Override
        public void run() {
            try {
                // Starts from the input so missing filters yield the unfiltered bitmap.
                resultBitmap = BlendHelper.this.inputBitmap;
                // The base, secondary and overlay filters are applied in turn, each on the last result.
                for (Filter filter : new Filter[]{BlendHelper.this.baseFilter, BlendHelper.this.secondaryFilter, BlendHelper.this.overlayFilter}) {
                    // A null input skips every filter, so the listener receives null.
                    if (BlendHelper.this.inputBitmap != null && filter != null) {
                        // Assumes each filter is a BaseFilter; any other Filter throws
                        // ClassCastException, and the input is then returned.
                        BaseFilter baseFilter = (BaseFilter) filter;
                        BlendHelper.this.resultBitmap = FilterFactory.applyFilterType(BlendHelper.this.context, BlendHelper.this.resultBitmap, baseFilter.getFilterType());
                    }
                }
                BlendHelper.this.handler.post(new ResultPoster());
            } catch (Exception e) {
                // Failures post the unfiltered input to the handler, as success posts the result.
                BlendHelper.this.resultBitmap = BlendHelper.this.inputBitmap;
                BlendHelper.this.handler.post(new ResultPoster());
            }
        }

        class ResultPoster implements Runnable {

            @Override
            public void run() {
                // With no listener the result is dropped.
                if (BlendHelper.this.listener != null) {
                    BlendHelper.this.listener.onFiltered(BlendHelper.this.resultBitmap);
                }
            }
        }
    }
}
