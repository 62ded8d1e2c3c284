/*
 * Applies a matrix that scales each color channel by contrast and offsets it by 127.5 * (1 -
 * contrast), which keeps 127.5 fixed; with contrast 2, a channel of 100 becomes 200 - 127.5 =
 * 72.5.
 */
package imagefilter;

import android.graphics.ColorMatrix;

import com.soltara.filter.gpu.father.BaseFilter;

/** Scales each color channel around mid grey: (c - 0.5) * contrast + 0.5; 1 = unchanged. */
public class ContrastFilter extends BaseFilter {
    private float contrast;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void apply(int[] pixels, int w, int h) {
        float c = contrast, t = 127.5f * (1 - c);
        applyMatrix(new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0}), pixels);
    }
}
