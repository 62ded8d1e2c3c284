/*
 * Draws each layer with a fresh copy of the group matrix shifted by the group offset, leaving the
 * shared matrix untouched; rotateAround turns that matrix by the negated angle about (x, y).
 */
package com.dallavan.musicvideomaker.custom.flares;

import android.graphics.Canvas;
import android.graphics.Matrix;

public class DiscreteFlareGroup extends BaseFlare {
    @Override
    public void drawContent(Canvas canvas) {
        for (ShapeFlare shapeFlare : layers) {
            Matrix m = new Matrix(matrix);
            m.postTranslate(offset.x, offset.y);
            shapeFlare.draw(canvas, m);
        }
    }

    @Override
    public void rotateAround(float rotation, float x, float y) {
        matrix.postRotate(-rotation, x, y);
    }
}
