package com.lib.collageview.helpers.svg;

import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;

/**
 * Holds a recorded picture with its bounds; the clip rectangle stays null until set from within
 * this package.
 */
public class SvgPicture {
    private Picture picture;
    private RectF bounds;
    private RectF clipRect = null;

    /**
     * Bounds are stored as given, so later changes to the rectangle show through getBounds.
     */
    SvgPicture(Picture picture, RectF bounds) {
        this.picture = picture;
        this.bounds = bounds;
    }

    /**
     * Converts the SVG picture into a drawable.
     *
     * @return A {@link PictureDrawable} that references the picture value of this SvgPicture.
     */
    public PictureDrawable toDrawable() {
        // A new drawable is made on each call, all sharing the same picture.
        return new PictureDrawable(picture);
    }

    public RectF getBounds() {
        return bounds;
    }

    public RectF getClipRect() {
        return clipRect;
    }

    /**
     * Returns a SVG picture.
     *
     * @return The picture.
     */
    public Picture getPicture() {
        return picture;
    }

    /**
     * Sets a clip rectangle for the picture.
     *
     * @param rect The clip rectangle.
     */
    void setClipRect(RectF rect) {
        this.clipRect = rect;
    }
}
