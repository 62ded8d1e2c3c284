/*
 * View that shows one flare group loaded by FlareLoader and forwards touches and a progress value
 * to it. The group is sized to the view and given a starting touch point lazily at its first draw;
 * setFlareGroup recycles the old group, loads the next and resets that step. Size changes only go
 * to the listener, so the group keeps the size taken at its first draw.
 */
package com.dallavan.musicvideomaker.custom.flares;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FlareView extends View {
    private BaseFlare group;
    private SizeChangedListener sizeChangedListener;
    /**
     * False until onDraw has sized the current group; setFlareGroup sets it back so each new group
     * is sized once.
     */
    private boolean initialized;
    private FlareLoader loader = new FlareLoader();

    public interface SizeChangedListener {
        void onChanged(int w, int h, int oldw, int oldh);
    }

    public FlareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loads a default asset folder at construction, so a flare shows before any caller picks
        // one.
        setFlareGroup("flares/flares_2/");
    }

    public void releaseGroup() {
        if (group != null) {
            // The field still points to the recycled group until setFlareGroup replaces it.
            group.recycle();
        }
    }

    public Bitmap captureBitmap() {
        // The capture matches the view's current size in ARGB_4444 and holds only the flare, with
        // no view background.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        if (bitmap != null && !bitmap.isRecycled()) {
            Canvas canvas = new Canvas(bitmap);
            if (group != null) {
                group.draw(canvas);
            }
        }
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!initialized && group != null) {
            group.setSize(getWidth(), getHeight());
            group.setTouchPoint(100.0f, 100.0f);
            initialized = true;
        }
        if (group != null) {
            group.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (sizeChangedListener != null) {
            sizeChangedListener.onChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (group != null) {
            group.onTouchEvent(event);
        }
        invalidate();
        // Returning true claims the whole gesture, so move and up events keep arriving here.
        return true;
    }

    public void setFlareGroup(String path) {
        releaseGroup();
        group = loader.load(getContext(), path);
        initialized = false;
        invalidate();
    }

    public void setGroupAlpha(int progress) {
        if (group != null) {
            // The progress value is handed to the group's setZoom.
            group.setZoom(progress);
        }
        invalidate();
    }

    public SizeChangedListener getSizeChangedListener() {
        return sizeChangedListener;
    }

    public void setSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }
}
