/*
 * Image view that tracks where its drawable lands on screen and skips drawing once the bitmap is
 * recycled. Every invalidate call recomputes drawImageRect from the drawable bounds, the image
 * matrix and the padding, and getDrawImageRect returns that result.
 */
package com.dallavan.musicvideomaker.custom.flares;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class TagImageView extends ImageView {
    private RectF drawImageRect = new RectF();

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateDrawImageRect() {
        RectF drawImageRect = new RectF();
        Matrix matrix = getImageMatrix();
        float[] mValues = new float[9];
        matrix.getValues(mValues);
        if (getDrawable() != null) {
            Rect rect = getDrawable().getBounds();
            // The right and bottom edges are taken one past the bounds before mapping, e.g. bounds
            // 0,0,99,49 are mapped from corners 0,0 and 100,50.
            mValues = new float[]{(float) rect.left, (float) rect.top, (float) (rect.right + 1), (float) (rect.bottom + 1)};
            matrix.mapPoints(mValues);
            drawImageRect.set(mValues[0], mValues[1], mValues[2], mValues[3]);
            // The image is drawn shifted by the left and top padding, so both edges of each axis
            // move by that padding.
            drawImageRect.left += (float) getPaddingLeft();
            drawImageRect.right += (float) getPaddingLeft();
            drawImageRect.top += (float) getPaddingTop();
            drawImageRect.bottom += (float) getPaddingTop();
        }
        // A new rectangle replaces the field each time and stays empty when there is no drawable;
        // a reference from an earlier getDrawImageRect call keeps its old values.
        this.drawImageRect = drawImageRect;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        updateDrawImageRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Only a bitmap drawable whose bitmap is present and not recycled is drawn; otherwise
            // the frame is left blank.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                super.onDraw(canvas);
            }
        }
    }

    public RectF getDrawImageRect() {
        return this.drawImageRect;
    }
}
