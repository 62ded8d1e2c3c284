package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Replacement for SimpleCropView's crop view (not served): shows the image with a crop frame of
 * the chosen mode (the whole image, a circle, free, or a custom ratio, centred and as large as
 * fits), lets a drag move the frame (and in free mode a drag from its lower right corner size it),
 * and crops the image's own pixels to the frame.
 */
public class CropImageView extends ImageView {
    public enum CropMode {FIT_IMAGE, FREE, CUSTOM, CIRCLE}

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap source;
    private CropMode cropMode = CropMode.FIT_IMAGE;
    private int ratioX = 1;
    private int ratioY = 1;
    private RectF frame;
    private float lastX, lastY;
    private boolean resizing;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        source = bitmap;
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        setCropMode(CropMode.CUSTOM);
    }

    /** The frame in the image's own pixels. */
    public RectF getActualCropRect() {
        return frame == null ? null : new RectF(frame);
    }

    /** The image's pixels inside the frame; in circle mode those outside the circle are clear. */
    public Bitmap getCroppedBitmap() {
        if (source == null) return null;
        int left = Math.round(frame.left), top = Math.round(frame.top);
        int w = Math.max(1, Math.min(source.getWidth() - left, Math.round(frame.width())));
        int h = Math.max(1, Math.min(source.getHeight() - top, Math.round(frame.height())));
        Bitmap cropped = Bitmap.createBitmap(source, left, top, w, h);
        if (cropMode != CropMode.CIRCLE) return cropped;
        int[] pixels = new int[w * h];
        cropped.getPixels(pixels, 0, w, 0, 0, w, h);
        float r = Math.min(w, h) / 2f;
        for (int i = 0; i < pixels.length; i++) {
            float dx = i % w + 0.5f - w / 2f, dy = i / w + 0.5f - h / 2f;
            if (dx * dx + dy * dy > r * r) pixels[i] = Color.TRANSPARENT;
        }
        Bitmap circle = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        circle.setPixels(pixels, 0, w, 0, 0, w, h);
        return circle;
    }

    private void resetFrame() {
        if (source == null) return;
        float w = source.getWidth(), h = source.getHeight();
        float ratio = cropMode == CropMode.CIRCLE ? 1f : cropMode == CropMode.CUSTOM ? (float) ratioX / ratioY : w / h;
        float fw = Math.min(w, h * ratio), fh = fw / ratio;
        frame = new RectF((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
        invalidate();
    }

    /** Image pixels to view coordinates. */
    private Matrix toView() {
        Matrix m = new Matrix();
        if (getDrawable() != null) {
            m.setScale((float) getDrawable().getIntrinsicWidth() / source.getWidth(), (float) getDrawable().getIntrinsicHeight() / source.getHeight());
        }
        m.postConcat(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame == null) return;
        RectF shown = new RectF();
        toView().mapRect(shown, frame);
        if (cropMode == CropMode.CIRCLE) canvas.drawOval(shown, framePaint);
        else canvas.drawRect(shown, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (frame == null) return false;
        Matrix inverse = new Matrix();
        toView().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resizing = cropMode == CropMode.FREE && Math.hypot(p[0] - frame.right, p[1] - frame.bottom) < frame.width() / 4;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = p[0] - lastX, dy = p[1] - lastY;
            if (resizing) {
                frame.right = Math.max(frame.left + 1, Math.min(source.getWidth(), frame.right + dx));
                frame.bottom = Math.max(frame.top + 1, Math.min(source.getHeight(), frame.bottom + dy));
            } else {
                frame.offset(Math.max(-frame.left, Math.min(source.getWidth() - frame.right, dx)),
                        Math.max(-frame.top, Math.min(source.getHeight() - frame.bottom, dy)));
            }
            invalidate();
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }
}
