/*
 * Image view that keeps the last bitmap passed to setImageBitmap in a public field and lets any
 * failure while drawing, such as one from a recycled bitmap, pass without crashing the view.
 */
package com.dallavan.musicvideomaker.custom.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class IgnoreRecycleImageView extends AppCompatImageView {
    /**
     * Set only by setImageBitmap; a drawable set any other way leaves it unchanged.
     */
    public Bitmap bitmap;

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public IgnoreRecycleImageView(Context context) {
        super(context);
    }

    public IgnoreRecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnoreRecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            // drawing a recycled bitmap is silently skipped
        }
    }
}
