/*
 * Delegates to ColorMatrix.setSaturation, which builds a matrix mixing each channel with a
 * weighted luminance, and applies that matrix to the pixels, leaving alpha as is.
 */
package imagefilter;

import android.graphics.ColorMatrix;

import com.soltara.filter.gpu.father.BaseFilter;

/** Mixes each pixel with its luminance grey: 0 = greyscale, 1 = unchanged, 2 = doubled. */
public class SaturationFilter extends BaseFilter {
    private float saturation;

    public SaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void apply(int[] pixels, int w, int h) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(saturation);
        applyMatrix(m, pixels);
    }
}
