/*
 * Mutable bag of drawing state for a sticker. The constructor sets a bitmap, a matrix and a
 * TextPaint; a colour and a shader can be filled in only through setters. Getters return the
 * stored references, so changing a returned matrix or paint also changes what this object holds.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.text.TextPaint;

public class StickerStyle {


    private Bitmap  bitmap;
    /**
     * The constructor never sets this, so it reads 0 until setColor is called.
     */
    private int color;
    private Matrix matrix;
    /**
     * Null until setShader is called.
     */
    private Shader shader;
    private TextPaint paint;

    public StickerStyle(Bitmap bitmap, Matrix matrix, TextPaint paint){
        super();
        this.bitmap =  bitmap;
        this.matrix =  matrix;
        this.paint =  paint;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
    public int getColor() {
        return this.color;
    }
    public Matrix getMatrix() {
        return this.matrix;
    }
    public Shader getShader() {
        return this.shader;
    }
    public TextPaint getPaint() {
        return this.paint;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public void setColor(int color) {
        this.color = color;
    }
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }
    public void setShader(Shader shader) {
        this.shader = shader;
    }
    public void setPaint( TextPaint paint) {
        this.paint = paint;
    }

}
