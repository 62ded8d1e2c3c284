package com.soltara.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import z1.FilterCallback;
import z1.ResultListener;

public class GpuFilter extends BaseFilter {
    private int intensity = 100;
    private FilterType filterType = FilterType.NOFILTER;
    private Bitmap sourceBitmap = null;
    private Bitmap filteredBitmap = null;

    /**
     * Enqueues the filter of the image of the type {@code filterType}.
     *
     * @param bitmap the image to be filtered.
     * @param filterType the type of the filter.
     * @param callback the result will be returned here.
     */
    public static void filterForType(final Context context, final Bitmap bitmap,
                                     final FilterType filterType, int intensity, final ResultListener callback) {

        // Builds a filter only for logging; the filter actually run is created separately on the
        // next line.
        Log.d("asyncFilterForType ","4444444  "+bitmap+"__"+FilterFactory.create(context,filterType));
        com.soltara.filter.gpu.father.BaseFilter filter= FilterFactory.create(context,filterType);
        // Intensity runs 0 to 100 here and the filter takes a fraction, so 75 becomes 0.75.
        filter.setIntensity(intensity / 100.0F);
        FilterFactory.applyFilter( bitmap,filter,callback);
    }

    @Override
    public void release() {
        super.release();

        // Recycles only this class's own result; the source bitmap stays owned by the caller.
        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
        }
        filteredBitmap = null;
    }
    @Override
    public FilterType getFilterType() {

        return filterType;

    }

    @Override
    public void setFilterType(FilterType filterType) {
        super.setFilterType(filterType);
        this.filterType = filterType;
        filteredBitmap = null;
    }

    @Override
    public void setSourceBitmap(Bitmap bitmap) {
        super.setSourceBitmap(bitmap);
        this.sourceBitmap = bitmap;
        filteredBitmap = null;
    }

    /**
     * Filter the bitmap. The callback is called with the cached filtered bitmap, or once a newly
     * started filter has finished.
     */
    @Override
    public void filterAsync(final FilterCallback callback) {

        if (filteredBitmap == null || filteredBitmap.isRecycled()) {
            try {
                // Locks on the source bitmap, so a null source throws here and is caught below,
                // which calls back with the (missing) result.
                synchronized (sourceBitmap) {
                    filterForType(context, sourceBitmap, this.filterType, this.intensity, new FilterCallbackAdapter(callback));
                }
            } catch (Throwable t) {
                callback.onFiltered(filteredBitmap);
            }
            return;
        }

        Log.d("asyncFilterForType "," "+sourceBitmap+"__"+this.filterType+"___"+intensity);

        callback.onFiltered(filteredBitmap);
    }

    public int getIntensity() {

        return intensity;
    }

    public void setIntensity( int intensity) {

        this.intensity = intensity;
        filteredBitmap = null;
    }

    class FilterCallbackAdapter implements ResultListener {
        private FilterCallback callback;

        FilterCallbackAdapter(FilterCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFiltered(Bitmap bitmap) {
            // Caches the result so the next filterAsync returns it without re-filtering, until the
            // source, type or intensity changes.
            filteredBitmap = bitmap;
            callback.onFiltered(filteredBitmap);
        }
    }
}
