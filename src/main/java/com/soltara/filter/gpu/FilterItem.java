package com.soltara.filter.gpu;

import android.graphics.Bitmap;

/** A filter shown in a list, with its picture. */
public class FilterItem extends BaseFilter {
    /**
     * The list picture; a BlendFilter's is the texture blended over the photo.
     */
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
