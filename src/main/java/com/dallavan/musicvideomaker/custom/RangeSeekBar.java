/*
 * Shows a track with two draggable thumbs that pick a sub-range between an absolute minimum and
 * maximum of any Number type. setRangeValues must run first, because drawing and touch do nothing
 * until it has, and the value setters read its bounds. The bar maps values to x positions and back
 * to turn a drag into a value. That value is clamped so the lower thumb never passes the upper,
 * stored, and redrawn. The listener hears each value while a thumb moves if notifyWhileDragging is
 * on, and the final pair when the finger lifts or the gesture is cancelled.
 */
package com.dallavan.musicvideomaker.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range between an absolute minimum and maximum.
 */
public class RangeSeekBar<T extends Number> extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels, 10 dp scaled by screen density (for example 20 px at density 2). It
     * also sets the track insets, the stroke width and the default height.
     */
    private final float thumbRadius;
    /**
     * The absolute bounds and the selection are all set by setRangeValues, and the selection stays
     * inside the bounds.
     */
    private T absoluteMin, absoluteMax, selectedMin, selectedMax;
    private boolean notifyWhileDragging;
    /**
     * Which thumb the current gesture moves; both are false between gestures.
     */
    private boolean draggingMin, draggingMax;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setRangeValues(T min, T max) {
        // A new range also resets the selection to cover all of it.
        absoluteMin = selectedMin = min;
        absoluteMax = selectedMax = max;
        invalidate();
    }

    public T getAbsoluteMaxValue() {
        return absoluteMax;
    }

    public T getSelectedMinValue() {
        return selectedMin;
    }

    public T getSelectedMaxValue() {
        return selectedMax;
    }

    /** Kept between the absolute minimum and the selected maximum. */
    public void setSelectedMinValue(T value) {
        // For example, with bounds 0..100 and the upper thumb at 60, asking for 80 stores 60.
        selectedMin = toValue(clamp(value.doubleValue(), absoluteMin.doubleValue(), selectedMax.doubleValue()));
        invalidate();
    }

    /** Kept between the selected minimum and the absolute maximum. */
    public void setSelectedMaxValue(T value) {
        selectedMax = toValue(clamp(value.doubleValue(), selectedMin.doubleValue(), absoluteMax.doubleValue()));
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notify) {
        notifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * If min exceeds max, min wins, because max is applied first and min last.
     */
    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double v) {
        // The result type follows the runtime class of absoluteMin. Integer and Long round to the
        // nearest value (2.5 becomes 3), and every other Number type comes back as a Double.
        if (absoluteMin instanceof Integer) return (T) Integer.valueOf((int) Math.round(v));
        if (absoluteMin instanceof Long) return (T) Long.valueOf(Math.round(v));
        return (T) Double.valueOf(v);
    }

    private float toX(T value) {
        // Maps a value linearly onto the track, which is inset by one thumb radius at each end so
        // a thumb at either bound is still drawn whole. For example, at width 220, radius 20 and
        // range 0..100, the value 50 lands at 20 + 0.5 × 180 = 110. An empty or reversed range
        // puts every value at the left inset.
        double span = absoluteMax.doubleValue() - absoluteMin.doubleValue();
        double f = span <= 0 ? 0 : (value.doubleValue() - absoluteMin.doubleValue()) / span;
        return (float) (thumbRadius + f * (getWidth() - 2 * thumbRadius));
    }

    private T fromX(float x) {
        // The inverse of toX. The fraction is clamped to 0..1, so a touch beyond either end gives
        // the absolute bound; with the numbers above, x = 210 gives 100.
        double f = clamp((x - thumbRadius) / (getWidth() - 2 * thumbRadius), 0, 1);
        return toValue(absoluteMin.doubleValue() + f * (absoluteMax.doubleValue() - absoluteMin.doubleValue()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width from the parent and asks for a height of three thumb radii.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing can be drawn until setRangeValues has supplied bounds.
        if (absoluteMin == null) return;
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(255, 152, 0));
        // The part of the track between the two thumbs is drawn over the grey track in orange, the
        // same colour as the thumbs.
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        canvas.drawCircle(toX(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(toX(selectedMax), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here lets the touch pass to other views.
        if (absoluteMin == null || !isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down event picks the thumb nearer to the finger; a tie picks the lower
                // thumb.
                draggingMin = Math.abs(x - toX(selectedMin)) <= Math.abs(x - toX(selectedMax));
                draggingMax = !draggingMin;
                // Stops a scrolling parent from taking over the drag once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch point
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) setSelectedMinValue(fromX(x));
                else if (draggingMax) setSelectedMaxValue(fromX(x));
                if (notifyWhileDragging && listener != null) {
                    listener.onRangeSeekBarValuesChanging(this, selectedMin, selectedMax);
                }
                // Returning true for the down event is what makes the view receive the move and up
                // events that follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingMin = draggingMax = false;
                // This fires on every up or cancel, even if the values did not change.
                if (listener != null) listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax);
                return true;
        }
        // Other actions, such as a second finger going down, are not handled.
        return false;
    }

    public interface OnRangeSeekBarChangeListener<T extends Number> {
        /** The thumb was let go. */
        void onRangeSeekBarValuesChanged(RangeSeekBar<T> bar, T minValue, T maxValue);

        /** The thumb moves, reported while dragging when notifyWhileDragging is on. */
        void onRangeSeekBarValuesChanging(RangeSeekBar<T> bar, T minValue, T maxValue);
    }
}
