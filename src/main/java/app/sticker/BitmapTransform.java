/*
 * Mutable holder for a bitmap, a transformation matrix and an int rotation, with plain getters and
 * setters. It does no checks and keeps the references exactly as they are passed in.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapTransform {
    private Bitmap  bitmap;
    private Matrix matrix;
    /**
     * Stored as given; nothing here enforces a unit or range.
     */
    private int rotation;

    public BitmapTransform(Bitmap bitmap, Matrix matrix, int rotation){
        super();
        this.bitmap =  bitmap;
        this.matrix =  matrix;
        this.rotation =  rotation;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
    public Matrix getMatrix() {
        return this.matrix;
    }
    public int getRotation() {
        return this.rotation;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
