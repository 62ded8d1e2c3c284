package com.soltara.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soltara.filter.gpu.father.BaseFilter;

/**
 * Stand-in for the GL surface view: an ImageView that shows its image filtered on the CPU path
 * each time it renders.
 */
public class GPUImageView extends ImageView {
    private Bitmap image;
    private BaseFilter filter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap image) {
        this.image = image;
        requestRender();
    }

    public void setFilter(BaseFilter filter) {
        // Takes effect only on the next requestRender.
        this.filter = filter;
    }

    public BaseFilter getFilter() {
        return filter;
    }

    public void requestRender() {
        // Filters the whole image on the calling thread each time; without an image nothing is
        // shown.
        if (image != null) setImageBitmap(GpuFilterHelper.applyFilter(image, filter, false));
    }
}
