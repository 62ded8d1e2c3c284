/*
 * Draws the photo into each slot path and the magazine bitmap stretched over the view, and
 * outlines the slot tapped last. applyLayout builds the slots from svgItem, scaled by view size
 * over layoutStyle's viewport, and onSizeChanged calls it. So the two vector setters must come
 * before the first sizing or be followed by applyLayout. getCollageBitmap reuses the same drawing,
 * scaled to any output size.
 */
package com.lib.collageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lib.collageview.helpers.svg.VectorData;

import java.util.ArrayList;
import java.util.List;

/**
 * A magazine collage: the photo fills each slot of a vector layout (cropped to the slot's
 * bounds and clipped to its path), under the magazine page drawn over the whole view. The view's
 * height follows its width by the layout ratio; a tap selects (outlines) a slot.
 */
public class CollageView extends View {
    private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> slots = new ArrayList<>();
    private int typeCollage;
    private Bitmap magazine;
    private Bitmap photo;
    private VectorData svgItem;
    private VectorData layoutStyle;
    private float ratio = 1f;
    /**
     * Index into slots, or -1 for none. Each rebuild of slots resets it, so it never points past
     * the list.
     */
    private int selected = -1;

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(4);
        selectPaint.setColor(Color.rgb(0, 235, 232));
    }

    public void setTypeCollage(int type) {
        typeCollage = type;
    }

    public void setMagazine(Bitmap magazine) {
        this.magazine = magazine;
    }

    /** The slots' paths. */
    public void setSvgItem(VectorData svgItem) {
        this.svgItem = svgItem;
    }

    /** The viewport the slots' paths are drawn in. */
    public void setLayoutStyle(VectorData layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    /** Fits the slots to the view's size. */
    public void applyLayout() {
        slots.clear();
        selected = -1;
        // Before the first layout pass (width 0), or without paths, slots stay empty and only the
        // magazine is drawn.
        if (svgItem == null || layoutStyle == null || svgItem.paths == null || getWidth() == 0) return;
        Matrix scale = new Matrix();
        // This maps viewport units to pixels: a 100x150 viewport in a 500x750 view scales by 5 on
        // both axes.
        scale.setScale(getWidth() / layoutStyle.viewportWidth, getHeight() / layoutStyle.viewportHeight);
        for (Path path : svgItem.paths) {
            // The path is copied so svgItem keeps its viewport coordinates and a later rebuild
            // starts from them again.
            Path slot = new Path(path);
            slot.transform(scale);
            slots.add(slot);
        }
    }

    public void setBitmapPhoto(Bitmap photo) {
        this.photo = photo;
        invalidate();
    }

    /** Width over height. */
    public void setChangedRatioLayout(float ratio) {
        this.ratio = ratio;
        // requestLayout leads to onMeasure with the new ratio; if the height changes,
        // onSizeChanged rebuilds the slots.
        requestLayout();
    }

    public void clearSelection() {
        selected = -1;
        invalidate();
    }

    /** The collage drawn at width x height, without the selection outline. */
    public Bitmap getCollageBitmap(int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // View coordinates are scaled to the output, so a 500x750 view drawn into 1000x1500 scales
        // by 2 on each axis.
        if (getWidth() > 0 && getHeight() > 0) canvas.scale((float) width / getWidth(), (float) height / getHeight());
        drawCollage(canvas);
        return out;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // heightMeasureSpec is ignored: a width of 600 at ratio 1.5 gives a height of 400.
        setMeasuredDimension(width, (int) (width / ratio));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyLayout();
    }

    private void drawCollage(Canvas canvas) {
        for (Path slot : slots) {
            // Break rather than continue: with no usable photo no slot is filled, but the magazine
            // below is still drawn.
            if (photo == null || photo.isRecycled()) break;
            RectF bounds = new RectF();
            slot.computeBounds(bounds, true);
            // Taking the larger factor makes the photo cover the slot, centre-cropped. A 200x100
            // slot over a 1000x1000 photo gives scale max(0.2, 0.1) = 0.2, so src is 1000x500 and
            // spans rows 250 to 750.
            float scale = Math.max(bounds.width() / photo.getWidth(), bounds.height() / photo.getHeight());
            float w = bounds.width() / scale, h = bounds.height() / scale;
            Rect src = new Rect((int) ((photo.getWidth() - w) / 2), (int) ((photo.getHeight() - h) / 2),
                    (int) ((photo.getWidth() + w) / 2), (int) ((photo.getHeight() + h) / 2));
            // Save and restore keep each clip to its own slot, so later slots are not cut by
            // earlier ones.
            canvas.save();
            canvas.clipPath(slot);
            canvas.drawBitmap(photo, src, bounds, photoPaint);
            canvas.restore();
        }
        if (magazine != null && !magazine.isRecycled()) {
            // The magazine is drawn after the photos so it covers them; in getCollageBitmap the
            // canvas scale stretches it to the output size.
            canvas.drawBitmap(magazine, null, new RectF(0, 0, getWidth(), getHeight()), photoPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCollage(canvas);
        // The outline is drawn only here, which is why getCollageBitmap leaves it out.
        if (selected >= 0) canvas.drawPath(slots.get(selected), selectPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN changes the selection, but returning true for every event keeps the
        // rest of the gesture coming to this view.
        if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
        selected = -1;
        // Searching from the last slot lets the top-drawn slot win where bounds overlap. The test
        // uses the bounding rectangle, so a tap inside it but outside the path still selects that
        // slot.
        for (int i = slots.size() - 1; i >= 0 && selected < 0; i--) {
            RectF bounds = new RectF();
            slots.get(i).computeBounds(bounds, true);
            if (bounds.contains(event.getX(), event.getY())) selected = i;
        }
        invalidate();
        return true;
    }
}
