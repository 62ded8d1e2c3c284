/*
 * Multiplies red, green and blue by separate gains through a diagonal color matrix; only the red
 * gain can change after construction, through setWarmth. A red gain of 1.2 turns 100 into 120.
 */
package imagefilter;

import android.graphics.ColorMatrix;

import com.soltara.filter.gpu.father.BaseFilter;

/** Channel gains (red, green, blue; 1 = unchanged); the warmth is the red gain. */
public class WarmthFilter extends BaseFilter {
    private float red;
    private final float green;
    private final float blue;

    public WarmthFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setWarmth(float warmth) {
        this.red = warmth;
    }

    @Override
    protected void apply(int[] pixels, int w, int h) {
        applyMatrix(new ColorMatrix(new float[]{red, 0, 0, 0, 0, 0, green, 0, 0, 0, 0, 0, blue, 0, 0, 0, 0, 0, 1, 0}), pixels);
    }
}
