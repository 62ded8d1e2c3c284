/*
 * Draws a layer bitmap centred on a settable position, scaled by the layer matrix and rotated
 * about that position.
 */
package com.dallavan.musicvideomaker.custom.flares;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class PositionedLayer extends ShapeFlare {
    private PointF position;

    public PositionedLayer(RectF bounds, float angle, int alpha) {
        super(bounds, angle, alpha);

    }

    @Override
    protected void drawFlare(Canvas canvas, Matrix m) {
        if (m == null || bitmap == null || bitmap.isRecycled()) return;
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        // Mapping the bitmap's far corner through the layer matrix gives its drawn size. For
        // example, a 2x scale maps a 100x80 bitmap to (200,160), so at position (500,400) it is
        // shifted by (400,320).
        Matrix matrixM = new Matrix(matrix);
        float[] point = new float[] {bitmap.getWidth(), bitmap.getHeight()};
        matrixM.mapPoints(point);
        matrixM.postTranslate(position.x - point[0] / 2f, position.y - point[1] / 2f);
        matrixM.postRotate(rotation, position.x, position.y);

        canvas.drawBitmap(bitmap, matrixM, paint);

    }

    public PointF getPosition() {
        return position;
    }

    /**
     * Must be set before drawing, because drawFlare reads the position without a null check.
     */
    public void setPosition(PointF position) {
        this.position = position;
    }
}
