/*
 * Builds a color matrix that adds brightness * 255 to red, green and blue and leaves alpha, then
 * applies it with applyMatrix; 0.2 adds 51 to each channel.
 */
package imagefilter;

import android.graphics.ColorMatrix;

import com.soltara.filter.gpu.father.BaseFilter;

/** Adds the brightness (-1..1, 0 = unchanged) to each color channel. */
public class BrightnessFilter extends BaseFilter {
    private float brightness;

    public BrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void apply(int[] pixels, int w, int h) {
        float t = brightness * 255;
        applyMatrix(new ColorMatrix(new float[]{1, 0, 0, 0, t, 0, 1, 0, 0, t, 0, 0, 1, 0, t, 0, 0, 0, 1, 0}), pixels);
    }
}
