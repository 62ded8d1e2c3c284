package com.soltara.filter.gpu;

import android.graphics.Bitmap;

import com.soltara.filter.gpu.core.GpuRenderer;
import com.soltara.filter.gpu.father.BaseFilter;
import com.soltara.filter.gpu.father.BitmapFilter;
import com.soltara.filter.gpu.father.FilterGroup;
import com.soltara.filter.gpu.util.RenderMode;
import com.soltara.filter.gpu.util.RenderTarget;

import java.util.List;

public class GpuFilterHelper {

    /**
     * Apply a filter to the image on the GPU. When {@code releaseFilter} is
     * true the filter is released once rendering is done.
     */
    public static Bitmap applyFilter(Bitmap sourceBitmap, BaseFilter filter, boolean releaseFilter) {
        if (filter == null || sourceBitmap == null || sourceBitmap.isRecycled()) {
            return sourceBitmap;
        }

        try {
            // Apply the filter to the source bitmap.
            Bitmap resultBitmap = null;

            // Bitmap filters, including each one inside a group, are rendered once before the
            // renderer is built.
            prepareFilter(filter);
            if (filter instanceof FilterGroup) {
                List<BaseFilter> filters = ((FilterGroup) filter).getFilters();
                for (int i = 0; i < filters.size(); i++) {
                    prepareFilter(filters.get(i));
                }
            }

            GpuRenderer renderer = new GpuRenderer(filter);
            RenderTarget renderTarget;

            try {
                // Render using the GPU.
                renderer.setImage(sourceBitmap, false);
                renderer.draw(RenderMode.NORMAL, false, true);

                // Create a render target with the size of the original
                // bitmap.
                renderTarget = new RenderTarget(sourceBitmap.getWidth(), sourceBitmap.getHeight());
            } catch (Throwable t) {
                // Setup failed: an exception falls back to the source image,
                // an error to null.
                Bitmap fallback = t instanceof Exception ? sourceBitmap : null;
                if (releaseFilter) {
                    try {
                        filter.release();
                    } catch (Throwable releaseError) {
                        // A failed release ends here, skipping renderer.destroy().
                        return sourceBitmap;
                    }
                }

                try {
                    renderer.destroy();
                } catch (Throwable destroyError) {
                    // A failed destroy returns null even when the setup failure was an ordinary
                    // exception.
                    return null;
                }
                return fallback;
            }

            try {
                // Draw this render target with the filter applied.
                renderTarget.renderTo(renderer);

                // Read the pixels from the render buffer to a bitmap.
                resultBitmap = renderTarget.readBitmap();
                // Renderer and target are freed only after the pixels are read into a new bitmap.
                renderer.destroy();
                renderTarget.dispose();
                if (releaseFilter) {
                    filter.release();
                }
                return resultBitmap;
            } catch (Throwable t) {
                if (releaseFilter) {
                    filter.release();
                }
                renderer.destroy();
                renderTarget.dispose();
                // Prefers a bitmap already read back, otherwise falls back to the source image.
                return resultBitmap == null ? sourceBitmap : resultBitmap;
            }
        } catch (Throwable t) {
            // Reached only by failures outside the inner handlers, such as while preparing filters
            // or building the renderer.
            return null;
        }
    }

    /**
     * Renders a bitmap filter in normal mode before it is used.
     */
    public static void prepareFilter(BaseFilter filter) {
        if (filter instanceof BitmapFilter) {

            BitmapFilter bitmapFilter = (BitmapFilter) filter;
            bitmapFilter.render(RenderMode.NORMAL, false, true);
        }
    }

    /**
     * Recycles the bitmap of a bitmap filter, or the bitmaps of the bitmap
     * filters in a group. A group stops at the first bitmap filter whose
     * bitmap is missing or already recycled.
     */
    public static void recycleBitmaps(BaseFilter f) {
        // Group recycling stops at the first bitmap filter with no live bitmap, so later filters
        // keep theirs.
        if (f instanceof FilterGroup) {
            List<BaseFilter> filters = ((FilterGroup) f).getFilters();
            for (BaseFilter filter : filters) {
                if (filter instanceof BitmapFilter) {
                    Bitmap bitmap = ((BitmapFilter) filter).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    } else {
                        return;
                    }
                }
            }
        } else if (f instanceof BitmapFilter) {
            Bitmap bitmap = ((BitmapFilter) f).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static Bitmap filterSafely(Bitmap bitmap, BaseFilter filter) {
        if (filter == null || bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }

        // Passes true so the filter is released after each run; a filter instance shouldn't be
        // reused after this call.
        return applyFilter(bitmap, filter, true);
    }
}
