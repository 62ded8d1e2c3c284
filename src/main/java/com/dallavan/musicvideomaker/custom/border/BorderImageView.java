/*
 * Draws the image through the superclass first, then a border on top of it whenever showBorder is
 * set. The border bitmap is used only when its flag is on and the bitmap is present and not
 * recycled; otherwise a stroked rectangle in the border paint is drawn.
 */
package com.dallavan.musicvideomaker.custom.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * Thumbnail that can show a border: a border bitmap stretched over it when one is given, else a
 * stroke of the border colour and width (dp).
 */
public class BorderImageView extends IgnoreRecycleImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBorder;
    private boolean useBorderBitmap;
    private Bitmap borderBitmap;

    public BorderImageView(Context context) {
        super(context);
        // Both constructors make the paint a stroke, so drawRect outlines the view instead of
        // filling it.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float widthDp) {
        // Converts dp to pixels, for example 2 dp at density 3 becomes a 6 px stroke.
        borderPaint.setStrokeWidth(widthDp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
        invalidate();
    }

    public void setBorderBitmap(boolean use, Bitmap bitmap) {
        useBorderBitmap = use;
        borderBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBorder) return;
        if (useBorderBitmap && borderBitmap != null && !borderBitmap.isRecycled()) {
            // Stretches the whole bitmap over the view's bounds, whatever its aspect ratio.
            canvas.drawBitmap(borderBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        } else {
            // A stroke is centred on the rectangle's edge, so insetting by half its width keeps
            // the whole stroke inside the view; a 6 px stroke is inset 3 px.
            float half = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
