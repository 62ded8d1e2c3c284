package com.dallavan.musicvideomaker.custom.flares;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for an interactive flare: touch input is turned into rotation and scale on one shared
 * matrix, and layers are drawn over it.
 */
public abstract class BaseFlare {

    /**
     * Width, in pixels, at which a drag distance counts as unscaled; updateFromTouch rescales
     * deltas against it.
     */
    public static final float REFERENCE_SIZE = 800.0f;
    protected Matrix matrix;

    protected PointF center;
    protected float width, height;

    protected PointF secondTouch;
    protected PointF touchPoint;
    protected PointF offset;

    protected boolean multiTouch = false;

    protected double angle;
    /**
     * Starts at -1 and only becomes a real distance once setSize runs, so setSize must come before
     * the first touch update.
     */
    protected double lastDistance;

    protected List<ShapeFlare> layers;

    public BaseFlare() {
        touchPoint = new PointF();
        offset = new PointF();
        lastDistance = -1;

        matrix = new Matrix();
        layers = new ArrayList<ShapeFlare>();
    }

    public void recycle() {
        for (ShapeFlare layer : layers) {
            layer.recycle();
        }
    }

    public void addLayer(ShapeFlare layer) {
        // Both null list and null layer are ignored silently rather than thrown.
        if (layers == null || layer == null) return;
        layers.add(layer);
    }


    public void draw(Canvas canvas) {
        // A fresh filter is set on every draw, so anti-aliasing and bitmap filtering are cleared
        // for everything drawn on this canvas after it.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawContent(canvas);
    }

    protected abstract void drawContent(Canvas canvas);

    public void setSize(int width, int height) {
        // center is created here and nowhere else, so any touch update before setSize will fail on
        // a null center.
        this.center = new PointF();
        this.height = height;
        this.width = width;

        this.center.x = this.width / 2.0f;
        this.center.y = this.height / 2.0f;

        // Starting distance is the half-diagonal, scaled by width like updateFromTouch's deltas,
        // e.g. 800x600 gives center (400,300) and 500.
        this.lastDistance = Math.sqrt(this.center.x * this.center.x + this.center.y * this.center.y) * (this.width / REFERENCE_SIZE);

        for (ShapeFlare layer : layers) {
            layer.setOffsetX(width);
            layer.setOffsetY(height);
        }
    }

    public void setZoom(int zoom) {
        for (ShapeFlare layer : layers) {
            // zoom is a percentage applied to the initial alpha: 50 turns 200 into 100. Nothing
            // clamps the result to 0..255.
            layer.setAlpha((int) (layer.getInitialAlpha() * zoom / 100.0f));
        }
    }

    public void setTouchPoint(float x, float y) {
        touchPoint.set(x, y);
        updateFromTouch(touchPoint.x, touchPoint.y);
    }

    public void onTouchEvent(MotionEvent event) {
        try {
            // ACTION_MASK strips the pointer index so pointer down and up events match whatever
            // finger caused them.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    multiTouch = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!multiTouch) {
                        touchPoint.set(event.getX(), event.getY());
                        updateFromTouch(touchPoint.x, touchPoint.y);
                    } else {
                        // Multitouch
                        if (secondTouch == null) {
                            // The first multitouch move only records the anchor point; the offset
                            // starts changing on the next move.
                            secondTouch = new PointF(event.getX(0), event.getY(0));
                        } else {
                            // Deltas to move both the move point and the secondary points
                            offset.x += event.getX(0) - secondTouch.x;
                            offset.y += event.getY(0) - secondTouch.y;
                            touchPoint.x += event.getX(0) - secondTouch.x;
                            touchPoint.y += event.getY(0) - secondTouch.y;
                            // Re-anchoring after each step makes the deltas incremental, so offset
                            // follows the finger without building up drift.
                            secondTouch.set(event.getX(0), event.getY(0));
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Multitouch is done, reset for after up
                    multiTouch = false;
                    secondTouch = null;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateFromTouch(float x, float y) {
        // This section is messy, we are gonna calculate all the needed values to rotate, scale and offset.
        // Angle section
        // We deduct the offset from the original point
        double deltaX = (x - offset.x) - center.x;
        double deltaY = (y - offset.y) - center.y;

        // deltaX of 0 divides to infinity and atan gives ±90 degrees. Both deltas at 0 give NaN.
        double touchAngle = Math.toDegrees(Math.atan(deltaY / deltaX));
        // atan only covers -90..90; the ±90 shift tells the two half-planes apart, giving a 0..180
        // or -180..0 angle.
        touchAngle += (deltaX > 0) ? 90 : -90;

        // Only the change since the last touch is applied, because the matrix already holds the
        // earlier rotation.
        rotateAround((float) (angle - touchAngle), width / 2f, height / 2f);
        angle = touchAngle;

        deltaX = deltaX * (width / REFERENCE_SIZE);
        // This simplifies to deltaY * width / REFERENCE_SIZE, the same factor as x, so the aspect
        // ratio is kept.
        deltaY = deltaY * (height / (REFERENCE_SIZE * height / width));

        double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

        // Scale is relative to the previous distance, so the matrix builds up the total scale. A
        // zero distance here makes the next ratio infinite.
        float scale = (float) (distance / lastDistance);
        scaleAround(scale, scale, width / 2f, height / 2f);
        lastDistance = distance;

    }

    public PointF getOffset() {
        return offset;
    }

    public void setOffset(PointF offset) {
        this.offset = offset;
    }

    public void rotate(float angle) {
        matrix.postRotate(angle);
    }

    /**
     * Add a rotation offset
     *
     * @param angle Rotation in degrees
     * @param x X coordinate for the point to rotate around
     * @param y Y coordinate for the point to rotate around
     */
    public void rotateAround(float angle, float x, float y) {
        matrix.postRotate(angle, x, y);
    }

    /**
     * Add a scale offset
     *
     * @param sx Scale in x axis
     * @param sy Scale in y axis
     */
    public void scale(float sx, float sy) {
        matrix.postScale(sx, sy);
    }

    /**
     * Add a scale offset
     *
     * @param sx Scale in x axis
     * @param sy Scale in y axis
     * @param px X coordinate of the pivot point
     * @param py Y coordinate of the pivot point
     */
    public void scaleAround(float sx, float sy, float px, float py) {
        matrix.postScale(sx, sy, px, py);
    }
}
