/*
 * Flare whose background layers spin with the drag angle while a separate main layer follows the
 * touch point. Rotation from the base touch handling is added up in a float and applied to the
 * canvas only around the background layers. The main layer sits outside the layers list, so
 * recycle, setSize and setZoom each handle it separately.
 */
package com.dallavan.musicvideomaker.custom.flares;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

public class RotatingFlare extends BaseFlare {

    private PositionedLayer mainLayer;
    private float rotation;

    @Override
    public void recycle() {
        for (ShapeFlare layer : layers) {
            layer.recycle();
        }
        if (mainLayer != null) mainLayer.recycle();
    }

    @Override
    public void drawContent(Canvas canvas) {
        // The saved layer contains the canvas rotation, and restoring to the count afterwards
        // keeps the main layer from being rotated.
        int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.rotate(rotation, canvas.getWidth() / 2 + offset.x, canvas.getHeight() / 2 + offset.y);
        for (ShapeFlare layer : layers) {
            Matrix m = new Matrix(matrix);
            // Each layer gets its own copy of the matrix, so the offset translation never builds
            // up in the shared matrix.
            m.postTranslate(offset.x, offset.y);
            layer.draw(canvas, m);
        }
        canvas.restoreToCount(count);

        if (mainLayer != null) {
            if (multiTouch) {
                this.mainLayer.setPosition(new PointF(touchPoint.x + offset.x, touchPoint.y + offset.y));
            }
            this.mainLayer.setPosition(touchPoint);
            mainLayer.draw(canvas, this.matrix);
        }
    }
    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        if (mainLayer != null) {
            mainLayer.setOffsetX(width);
            mainLayer.setOffsetY(height);
        }
    }

    @Override
    public void setZoom(int zoom) {
        super.setZoom(zoom);
        if (mainLayer != null) {
            // Uses the same alpha rule as the layers; for example, initial alpha 200 at zoom 50
            // gives 100.
            mainLayer.setAlpha((int) (mainLayer.getInitialAlpha() * zoom / 100.0f));
        }
    }

    @Override
    public void rotateAround(float angle, float x, float y) {
        // The base class passes the old angle minus the new touch angle, so subtracting it adds
        // the change in touch angle to rotation.
        rotation -= angle;

    }

    @Override
    public void scale(float sx, float sy) {
        matrix.postScale(sx, sy);
    }

    @Override
    public void scaleAround(float sx, float sy, float px, float py) {
        matrix.postScale(1, sy, py, py);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
    }

    public PositionedLayer getMainLayer() {
        return mainLayer;
    }

    public void setMainLayer(PositionedLayer mainLayer) {
        this.mainLayer = mainLayer;
    }
}
