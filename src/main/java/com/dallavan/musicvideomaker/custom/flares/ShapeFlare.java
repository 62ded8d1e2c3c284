/*
 * One bitmap layer of a flare, placed by bounds given in reference units. At its first draw it
 * fixes a scale matrix from the canvas width; each draw then scales its bounds by offsetX and
 * offsetY, maps them through the caller's matrix to position and rotate the bitmap, and derives
 * its opacity from that matrix.
 */
package com.dallavan.musicvideomaker.custom.flares;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class ShapeFlare {
    protected Bitmap bitmap;
    protected RectF bounds;
    protected float rotation;
    /**
     * offsetX and offsetY start at 0, which collapses the placed rectangle to the origin until a
     * caller sets them.
     */
    protected int offsetY;
    protected int offsetX;
    protected int alpha = 255;
    /**
     * Keeps the alpha from construction so it can still be read after setAlpha changes the current
     * value.
     */
    protected int initialAlpha = 255;
    protected Paint paint;
    protected Matrix matrix = new Matrix();
    protected boolean initialized;

    public ShapeFlare(RectF bounds, float rotation, int alpha) {
        paint = new Paint();
        paint.setAntiAlias(true);
        setup(bounds, rotation, alpha);
    }

    private void setup(RectF bounds, float rotation, int alpha) {
        this.bounds = bounds;
        this.alpha = alpha;
        initialAlpha = alpha;
        this.rotation = rotation;
    }

    protected void updateMatrix(int w, int h) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // bounds are expressed against an 800-unit reference width
            float factor = w * this.bounds.width() / BaseFlare.REFERENCE_SIZE / this.bounds.width();
            matrix.setScale(this.bounds.width() / ((float) this.bitmap.getWidth()) * factor, this.bounds.height() / ((float) this.bitmap.getHeight()) * factor);
        }
    }

    protected void drawFlare(Canvas canvas, Matrix matrix) {
        if (matrix != null && this.bitmap != null && !this.bitmap.isRecycled()) {
            // alpha follows the scale of the given matrix
            int scaledAlpha = (int) matrix.mapRadius((float) alpha);
            // mapRadius scales alpha by the matrix's scale, so a matrix zoomed by 2 doubles it;
            // only the upper end is clamped.
            if (scaledAlpha > 255) {
                scaledAlpha = 255;
            }
            paint.setAlpha(scaledAlpha);
            // Starts from the scale fixed at the first draw, so later canvas size changes do not
            // rescale the bitmap.
            Matrix drawMatrix = new Matrix(this.matrix);
            float left = bounds.left * offsetX / BaseFlare.REFERENCE_SIZE;
            float top = bounds.top * offsetY / BaseFlare.REFERENCE_SIZE;
            float width = bounds.width() * offsetX / BaseFlare.REFERENCE_SIZE;
            float height = bounds.height() * offsetY / BaseFlare.REFERENCE_SIZE;
            float[] dst = new float[]{left, top, width + left, top, width + left, top + height, left, top + height};
            // Corners are mapped in order top-left, top-right, bottom-right, bottom-left; the
            // bitmap is moved to the mapped top-left and rotated about the midpoint of the mapped
            // top and left edges.
            matrix.mapPoints(dst);
            drawMatrix.postTranslate(dst[0], dst[1]);
            drawMatrix.postRotate(rotation, dst[0] + ((dst[2] - dst[0]) / 2.0f), dst[1] + ((dst[5] - dst[1]) / 2.0f));
            canvas.drawBitmap(this.bitmap, drawMatrix, paint);
        }
    }

    public void draw(Canvas canvas, Matrix matrix) {
        // updateMatrix runs once per layer; if the bitmap is missing or recycled at that moment no
        // scale is set, and the flag still stops later retries.
        if (!initialized) {
            updateMatrix(canvas.getWidth(), canvas.getHeight());
            initialized = true;
        }
        drawFlare(canvas, matrix);
    }

    public void recycle() {
        // FlareLoader hands the same Bitmap to every layer naming that image, so recycling here
        // also empties it for those layers.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    public int getAlpha() {
        return this.alpha;
    }

    public int getInitialAlpha() {
        return this.initialAlpha;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public float getRotation() {
        return this.rotation;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }
}
