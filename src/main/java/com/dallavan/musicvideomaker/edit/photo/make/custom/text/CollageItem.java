package com.dallavan.musicvideomaker.edit.photo.make.custom.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

/**
 * An item laid over the photo on a CollageView: a bitmap placed by a matrix, with corner handles
 * while selected. A drag moves it; the resize handle scales and turns it about its centre, the
 * flip handle mirrors it, the delete handle removes it and the edit handle asks to edit its text.
 */
public abstract class CollageItem {
    public enum ItemType {STICKER, TEXT}

    private enum Gesture {NONE, MOVE, RESIZE}

    protected ItemType type;
    protected final CollageView collageView;
    protected final Context context;
    protected DisplayMetrics displayMetrics;
    protected Bitmap bitmap;
    protected Bitmap deleteBitmap, resizeBitmap, flipBitmap, editBitmap;
    protected Rect deleteRect, resizeRect, flipRect, editRect;
    protected int deleteWidth, deleteHeight, resizeWidth, resizeHeight, flipWidth, flipHeight, editWidth, editHeight;
    protected Paint borderPaint;
    protected Matrix imageMatrix = new Matrix();
    protected final PointF center = new PointF();
    /** Half the bitmap's diagonal: the distance from centre to corner at scale 1. */
    protected double radius;
    protected float minScale = 0.5f;
    protected float maxScale = 1.2f;
    protected int itemWidth;
    protected int containerWidth;
    protected int containerHeight;
    protected boolean hidden;
    protected boolean selected;
    private CollageItemListener listener;
    private Gesture gesture = Gesture.NONE;
    private float lastX, lastY;

    /**
     * The container size is read once, here; it is 0 x 0 if the view has not been laid out yet.
     */
    public CollageItem(CollageView collageView) {
        this.collageView = collageView;
        this.context = collageView.getContext();
        this.containerWidth = collageView.getWidth();
        this.containerHeight = collageView.getHeight();
    }

    public abstract void draw(Canvas canvas);

    public abstract void recycle();

    public abstract float[] getAnchorPoint();

    /** Places the item for a view of the given height when it is added. */
    public abstract void centerInView(int height);

    public ItemType getItemType() {
        return type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrix() {
        return imageMatrix;
    }

    public CollageItemListener getListener() {
        return listener;
    }

    public void setListener(CollageItemListener listener) {
        this.listener = listener;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** True while a finger is moving or resizing the item. */
    public boolean isActive() {
        return gesture != Gesture.NONE;
    }

    /** True once the item is no longer being edited. */
    public boolean isDone() {
        return !selected && !isActive();
    }

    /** Whether the event lands on one of the handles of the selected item. */
    public boolean hitHandle(MotionEvent event) {
        int x = (int) event.getX(), y = (int) event.getY();
        // Handles count only while the item is selected, and the edit handle only for text items.
        // The handle rects must be set before a selected item is touched.
        return selected && (deleteRect.contains(x, y) || resizeRect.contains(x, y) || flipRect.contains(x, y)
                || (type == ItemType.TEXT && editRect.contains(x, y)));
    }

    /** Whether the event lands on the item, or on one of its handles while it is selected. */
    public boolean hitTest(MotionEvent event) {
        if (hitHandle(event)) return true;
        // The touch is mapped back through the inverse matrix, so rotated, scaled or flipped items
        // are hit-tested by their real outline. A matrix that cannot be inverted counts as a miss.
        // At scale 2 with offset (100, 100), a touch at (300, 200) maps to (100, 50).
        Matrix inverse = new Matrix();
        if (bitmap == null || hidden || !imageMatrix.invert(inverse)) return false;
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    public boolean onTouch(MotionEvent event) {
        return onTouch(event, selected);
    }

    /**
     * The handles act only while they show: the press began on an item that was already selected.
     * A press that selects the item moves it.
     */
    boolean onTouch(MotionEvent event, boolean handlesShown) {
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (handlesShown && deleteRect.contains(x, y)) {
                    // Deleting happens on the press itself. The gesture stays NONE, so later
                    // events of this touch neither move nor resize.
                    collageView.removeItem(this);
                    if (listener != null) listener.onItemReleased(this);
                    return true;
                }
                if (handlesShown && flipRect.contains(x, y)) {
                    updateCenter();
                    // Mirrors horizontally in screen space about the current centre, so the item
                    // stays where it was.
                    imageMatrix.postScale(-1, 1, center.x, center.y);
                } else if (handlesShown && type == ItemType.TEXT && editRect.contains(x, y)) {
                    if (listener != null) listener.openTextEdit(this);
                } else {
                    // A press on the resize handle resizes; any other press that reaches here
                    // moves the item.
                    gesture = handlesShown && resizeRect.contains(x, y) ? Gesture.RESIZE : Gesture.MOVE;
                    if (listener != null) listener.onItemTouched(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (gesture == Gesture.MOVE) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                } else if (gesture == Gesture.RESIZE) {
                    updateCenter();
                    // The scale step is the ratio of the finger's distance from the centre now to
                    // its distance at the last event.
                    double before = distanceFromCenter(lastX, lastY), after = distanceFromCenter(event.getX(), event.getY());
                    float scale = (float) (after / before);
                    float[] corner = {bitmap.getWidth(), bitmap.getHeight()};
                    imageMatrix.mapPoints(corner);
                    // The bottom-right corner's distance from the centre over radius gives the
                    // current scale.
                    double current = distanceFromCenter(corner[0], corner[1]) / radius;
                    // A step that would leave [minScale, maxScale] is dropped, not clamped. With
                    // radius 100 and the corner at 110 (scale 1.1), a step of 1.2 gives 1.32 and
                    // is skipped. The before > 0 check discards the Infinity or NaN scale that
                    // comes from a zero distance.
                    if (before > 0 && current * scale >= minScale && current * scale <= maxScale) {
                        imageMatrix.postScale(scale, scale, center.x, center.y);
                    }
                    // The item also turns by the change in the finger's angle about the centre,
                    // even when the scale step was dropped.
                    rotateBy((float) Math.toDegrees(Math.atan2(event.getY() - center.y, event.getX() - center.x)
                            - Math.atan2(lastY - center.y, lastX - center.x)));
                }
                // Listeners hear of movement only while a move or resize is under way.
                if (gesture != Gesture.NONE && listener != null) listener.onItemMoved(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gesture = Gesture.NONE;
                break;
        }
        // The last point is stored on every event, DOWN included, so the first MOVE is measured
        // from the press.
        lastX = event.getX();
        lastY = event.getY();
        collageView.invalidate();
        return true;
    }

    /** Moves the item by (dx, dy) pixels; direction tells which arrow asked (1 up, 2 down, 3 left, 4 right). */
    public void moveBy(int direction, float dx, float dy) {
        imageMatrix.postTranslate(dx, dy);
    }

    public void rotateBy(float degrees) {
        updateCenter();
        imageMatrix.postRotate(degrees, center.x, center.y);
    }

    /** The bitmap's centre as placed by the matrix. */
    protected void updateCenter() {
        // center is cached, so this must run before center or distanceFromCenter is read after the
        // matrix changes.
        float[] p = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        imageMatrix.mapPoints(p);
        center.set(p[0], p[1]);
    }

    protected double distanceFromCenter(float x, float y) {
        return Math.hypot(x - center.x, y - center.y);
    }

    public interface CollageItemListener {
        void onItemSelected(CollageItem item, boolean animation);

        void onItemDeselected(CollageItem item);

        void onItemMoved(CollageItem item);

        void onItemTouched(CollageItem item);

        /** The item was deleted from the view. */
        void onItemReleased(CollageItem item);

        void openTextEdit(CollageItem item);
    }
}
