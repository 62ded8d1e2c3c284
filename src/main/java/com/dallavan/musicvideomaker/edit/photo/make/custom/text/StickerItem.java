/*
 * Draws an image sticker on the collage canvas through an affine matrix, with a white outline and
 * delete, resize and flip handles while it is selected. Setting a bitmap resets the matrix,
 * recomputes the half-diagonal radius, derives min and max scale limits from the collage view
 * width and loads the handle icons once. scaleBy keeps zoom inside those limits by comparing the
 * mapped bottom-right corner's distance from the center with radius. draw maps the four bitmap
 * corners through the matrix on every frame and places the handle rectangles on them. With a view
 * width of 0, the limits come out as minScale 0 and maxScale 1.
 */
package com.dallavan.musicvideomaker.edit.photo.make.custom.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.videochallenge.videophotogrid.piccollage.R;

public class StickerItem extends CollageItem {

    public static final float DEFAULT_SCALE = 1.0f;
    /**
     * Fixed offset, in view pixels, that fitToScreen adds after scaling.
     */
    private static final float CENTER_X = 100.0f;
    private static final float CENTER_Y = 95.0f;
    private static final String TAG = "StickerItem";
    private final long startTime = 0;
    private Paint paint;
    /**
     * Extra multiplier applied on top of the view-to-reference ratio in fitToScreen.
     */
    private float scaleFactor = 1.0f;
    /**
     * Layout width the sticker size is defined against: fitToScreen scales by viewWidth /
     * referenceWidth, so on a 1080-pixel view the default 720 gives 1.5.
     */
    private float referenceWidth = 720.0f;

    public StickerItem(CollageView collageView) {
        super(collageView);
        initPaint();
    }

    /**
     * Sets the type and a starting maxScale, which updateBitmapScale later replaces. It allocates
     * the four handle rectangles that draw writes into on every frame, so they exist before the
     * first draw, and caches the display metrics.
     */
    private void initPaint() {
        type = ItemType.STICKER;
        maxScale = 1.2f;
        this.deleteRect = new Rect();
        this.resizeRect = new Rect();
        this.flipRect = new Rect();
        this.editRect = new Rect();
        this.borderPaint = new Paint();
        this.borderPaint.setColor(Color.parseColor("#ffffff"));
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setDither(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2.0f);
        this.paint = new Paint();
        this.displayMetrics = this.context.getResources().getDisplayMetrics();
    }

    /**
     * Derives the scale limits from the longer bitmap side against the view width. minScale lets
     * the sticker shrink to one eighth of the view width and maxScale lets it grow to the full
     * width. Example: view 800 with a 400x300 bitmap gives 400 >= 100, so minScale = 100/400 =
     * 0.25 and maxScale = 800/400 = 2.0. A side already under the eighth gives minScale 1, and a
     * side wider than the view gives maxScale 1.
     */
    private void updateBitmapScale() {
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            // Integer division: an 805-pixel view gives 100, not 100.625.
            float width = (float) (this.collageView.getWidth() / 8);
            if (((float) bitmap.getWidth()) < width) {
                Log.d("initBitmaps ", "11111");
                this.minScale = 1.0f;
            } else {
                this.minScale = ((width * 1.0f) / ((float) bitmap.getWidth()));
                Log.d("initBitmaps ", "22222222 " + this.minScale);
            }
            if (((float) bitmap.getWidth()) > ((float) this.collageView.getWidth())) {
                this.maxScale = 1.0f;
            } else {
                this.maxScale = ((((float) this.collageView.getWidth()) * 1.0f) / ((float) bitmap
                        .getWidth()));
            }
        } else {
            // The portrait case uses the bitmap height but still compares it with the view width.
            float height = (float) (this.collageView.getWidth() / 8);
            if (((float) bitmap.getHeight()) < height) {
                this.minScale = 1.0f;
            } else {
                this.minScale = ((height * 1.0f) / ((float) bitmap.getHeight()));
            }
            if (((float) bitmap.getHeight()) > ((float) this.collageView.getWidth())) {
                this.maxScale = 1.0f;
            } else {
                this.maxScale = ((((float) this.collageView.getWidth()) * 1.0f) / ((float) bitmap
                        .getHeight()));
            }
        }
        // Icons are decoded only while null, so repeated calls reuse the cached bitmaps.
        if (this.editBitmap == null) {
            this.editBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_edit);
        }
        if (this.deleteBitmap == null) {
            this.deleteBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_delete);
        }

        if (this.flipBitmap == null) {
            this.flipBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_flip);
        }
        if (this.resizeBitmap == null) {
            this.resizeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_resize);
        }

        // Handle sizes are the icons' native pixel sizes; draw centers each handle rectangle on a
        // corner using half of these.
        this.deleteWidth = (int) (this.deleteBitmap.getWidth() * 1.0f);
        this.deleteHeight = (int) (this.deleteBitmap.getHeight() * 1.0f);

        this.resizeWidth = (int) (this.resizeBitmap.getWidth() * 1.0f);

        this.resizeHeight = (int) (this.resizeBitmap.getHeight() * 1.0f);
        this.flipWidth = (int) (this.flipBitmap.getWidth() * 1.0f);
        this.flipHeight = (int) (this.flipBitmap.getHeight() * 1.0f);

        this.editWidth = (int) (this.editBitmap.getWidth() * 1.0f);
        this.editHeight = (int) (this.editBitmap.getHeight() * 1.0f);
    }

    /**
     * Scales by f around the item center, refusing to shrink once the current scale is at or below
     * minScale, or to grow once it is at or above maxScale. The current scale is the mapped
     * bottom-right corner's distance from center divided by radius, which is 1.0 for an unscaled
     * bitmap centered on its midpoint. A step is applied or refused whole, so a step taken just
     * inside a limit can carry the result past it.
     */
    public void scaleBy(float f) {
        // center serves both as the distance reference and as the scale pivot, so it is refreshed
        // first.
        updateCenter();
        float[] fArr = new float[9];
        this.imageMatrix.getValues(fArr);
        // Maps the bitmap's bottom-right corner (width, height) through the matrix; fArr holds the
        // row-major 3x3 values.
        float cornerX = (fArr[0] * ((float) this.bitmap.getWidth())) + (fArr[1] * ((float) this.bitmap.getHeight())) + fArr[2];
        float cornerY = (fArr[3] * ((float) this.bitmap.getWidth())) + (fArr[4] * ((float) this.bitmap.getHeight())) + fArr[5];
        // stop shrinking below the minimum and growing beyond the maximum scale
        if ((distanceFromCenter(cornerX, cornerY) / this.radius <= ((double) this.minScale) && f < 1.0f)
                || (distanceFromCenter(cornerX, cornerY) / this.radius >= ((double) this.maxScale) && f > 1.0f)) {
            return;
        }
        this.imageMatrix.postScale(f, f, this.center.x, this.center.y);
    }

    public void readMatrixValues() {
        float[] fArr = new float[9];
        this.imageMatrix.getValues(fArr);
        float width = (fArr[0] * ((float) this.bitmap.getWidth())) + (fArr[1] * 0.0f * ((float) this.bitmap.getHeight())) + fArr[2];
        float width2 = (fArr[3] * ((float) this.bitmap.getWidth())) + (((float) this.bitmap.getHeight()) * fArr[4]) + fArr[5];
        float width3 = (fArr[0] * ((float) this.bitmap.getWidth())) + (fArr[1] * ((float) this.bitmap.getHeight())) + fArr[2];
        float width4 = (((float) this.bitmap.getWidth()) * fArr[3]) + (((float) this.bitmap.getHeight()) * fArr[4]) + fArr[5];
        float width5 = (fArr[0] * ((float) this.bitmap.getWidth())) + (0.0f * fArr[1] * ((float) this.bitmap.getHeight())) + fArr[2];
        float width6 = (fArr[3] * ((float) this.bitmap.getWidth())) + (0.0f * fArr[4] * ((float) this.bitmap.getHeight())) + fArr[5];
    }

    /**
     * Resets the matrix so the new bitmap starts untransformed. The bitmap is assigned before
     * updateRadius and updateBitmapScale because both read it.
     */
    public void setBitmap(Bitmap bitmap2) {
        this.imageMatrix.reset();
        this.bitmap = bitmap2;
        updateRadius();
        updateBitmapScale();
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        this.itemWidth = width;
    }

    /**
     * Scales by (view width / referenceWidth) * scaleFactor around the bitmap midpoint, then
     * shifts by CENTER_X, CENTER_Y. Example: a 1440-pixel view with reference 720 and factor 1
     * gives a 2x scale. Both steps post-multiply, so a second call compounds the scale and the
     * shift.
     */
    public void fitToScreen() {
        float scale = ((float) this.collageView.getWidth()) / this.referenceWidth;
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        this.imageMatrix.postScale(scale * this.scaleFactor, scale * this.scaleFactor, ((float) width) / 2.0f, ((float) height) / 2.0f);
        Matrix matrix2 = new Matrix();
        matrix2.setTranslate(CENTER_X, CENTER_Y);
        this.imageMatrix.postConcat(matrix2);
    }

    public void setScaleFactor(float f) {
        this.scaleFactor = f;
    }

    /**
     * Keeps the passed Matrix object itself, so later changes made through either reference affect
     * the other.
     */
    public void setMatrix(Matrix matrix) {
        this.imageMatrix = matrix;
    }

    public void setReferenceWidth(float f) {
        this.referenceWidth = f;
    }

    /**
     * Puts the bitmap midpoint at the view's horizontal center and at i/2 vertically, then halves
     * the size around that point. setTranslate discards any earlier rotation or scale. Nothing
     * happens until containerWidth and containerHeight are both positive.
     */
    public void centerInView(int i) {
        if (this.containerWidth > 0) {
            if (this.containerHeight > 0) {
                float[] fArr = new float[9];
                this.imageMatrix.getValues(fArr);
                this.imageMatrix.setTranslate((((float) this.collageView.getWidth()) / 2.0f) - (((float) this.bitmap.getWidth()) / 2.0f), (((float) i) / 2.0f) - (((float) this.bitmap.getHeight()) / 2.0f));
                this.imageMatrix.postScale(0.5f, 0.5f, ((float) this.collageView.getWidth()) / 2.0f, ((float) i) / 2.0f);
                this.collageView.invalidate();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn without a canvas, while hidden, or before a bitmap is assigned.
        if (canvas != null && !this.hidden && this.bitmap != null) {
            float[] fArr = new float[9];
            this.imageMatrix.getValues(fArr);
            // corners of the bitmap mapped through the item matrix
            float topLeftX = fArr[2] + ((fArr[0] * 0.0f) + (fArr[1] * 0.0f));
            float topLeftY = (fArr[3] * 0.0f) + (fArr[4] * 0.0f) + fArr[5];
            float topRightX = (fArr[0] * ((float) this.bitmap.getWidth())) + (fArr[1] * 0.0f) + fArr[2];
            float topRightY = (fArr[3] * ((float) this.bitmap.getWidth())) + (fArr[4] * 0.0f) + fArr[5];
            float bottomLeftX = (fArr[0] * 0.0f) + (fArr[1] * ((float) this.bitmap.getHeight())) + fArr[2];
            float bottomLeftY = (fArr[3] * 0.0f) + (fArr[4] * ((float) this.bitmap.getHeight())) + fArr[5];
            float bottomRightX = (fArr[0] * ((float) this.bitmap.getWidth())) + (fArr[1] * ((float) this.bitmap.getHeight())) + fArr[2];
            float bottomRightY = (fArr[3] * ((float) this.bitmap.getWidth())) + (fArr[4] * ((float) this.bitmap.getHeight())) + fArr[5];
            canvas.save();
            canvas.drawBitmap(this.bitmap, this.imageMatrix, this.paint);
            // Handle rectangles are centered on their corners and recomputed on every draw, so
            // they follow the latest position even while the handles are not shown.
            this.deleteRect.left = (int) (topRightX - ((float) (this.deleteWidth / 2)));
            this.deleteRect.right = (int) (((float) (this.deleteWidth / 2)) + topRightX);
            this.deleteRect.top = (int) (topRightY - ((float) (this.deleteHeight / 2)));
            this.deleteRect.bottom = (int) (((float) (this.deleteHeight / 2)) + topRightY);
            this.resizeRect.left = (int) (bottomRightX - ((float) (this.resizeWidth / 2)));
            this.resizeRect.right = (int) (bottomRightX + ((float) (this.resizeWidth / 2)));
            this.resizeRect.top = (int) (bottomRightY - ((float) (this.resizeHeight / 2)));
            this.resizeRect.bottom = (int) (((float) (this.resizeHeight / 2)) + bottomRightY);
            // The edit rectangle tracks the top-left corner, though only the delete, resize and
            // flip icons are drawn below.
            this.editRect.left = (int) (topLeftX - ((float) (this.editWidth / 2)));
            this.editRect.right = (int) (((float) (this.editWidth / 2)) + topLeftX);
            this.editRect.top = (int) (topLeftY - ((float) (this.editHeight / 2)));
            this.editRect.bottom = (int) (((float) (this.editHeight / 2)) + topLeftY);
            this.flipRect.left = (int) (bottomLeftX - ((float) (this.flipWidth / 2)));
            this.flipRect.right = (int) (((float) (this.flipWidth / 2)) + bottomLeftX);
            this.flipRect.top = (int) (bottomLeftY - ((float) (this.flipHeight / 2)));
            this.flipRect.bottom = (int) (((float) (this.flipHeight / 2)) + bottomLeftY);
            // The outline follows the transformed quadrilateral, so rotation and flips show in the
            // border.
            if (this.selected) {
                canvas.drawLine(topLeftX, topLeftY, topRightX, topRightY, this.borderPaint);
                canvas.drawLine(topRightX, topRightY, bottomRightX, bottomRightY, this.borderPaint);
                canvas.drawLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, this.borderPaint);
                canvas.drawLine(bottomLeftX, bottomLeftY, topLeftX, topLeftY, this.borderPaint);
                canvas.drawBitmap(this.deleteBitmap, null, this.deleteRect, null);
                canvas.drawBitmap(this.resizeBitmap, null, this.resizeRect, null);
                canvas.drawBitmap(this.flipBitmap, null, this.flipRect, null);
            }
            canvas.restore();
        }
    }

    @Override
    public void recycle() {
        // Frees the native memory of the sticker and its four icons; the fields keep the recycled
        // references.
        for (Bitmap bitmap2 : new Bitmap[]{this.deleteBitmap, this.flipBitmap, this.editBitmap, this
                .resizeBitmap, this.bitmap}) {
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
        }
    }

    @Override
    public float[] getAnchorPoint() {
        // Stickers report no anchor point; callers get null.
        return null;
    }

    private void updateRadius() {
        // radius is half the bitmap diagonal, e.g. 300x400 gives 250; scaleBy divides by it to
        // measure the current scale.
        this.radius = Math.hypot((double) this.bitmap.getWidth(), (double) this.bitmap.getHeight()) / 2.0d;
    }

    /**
     * Alpha of the paint used for the sticker bitmap, 0 to 255.
     */
    public int getAlpha() {
        return this.paint.getAlpha();
    }

    public void noopUpdate(int i, float f) {
    }

    /**
     * Goes through setBitmap, so the matrix and scale limits reset for the decoded resource.
     */
    public void setBitmapResource(int i) {
        setBitmap(BitmapFactory.decodeResource(this.context.getResources(), i));
    }

    /**
     * Takes effect at the next draw; no invalidate is issued here.
     */
    public void setPaintAlpha(int i) {
        this.paint.setAlpha(i);
    }
}
