package imagefilter;

import android.graphics.ColorMatrix;

import com.soltara.filter.gpu.father.BaseFilter;

/** Lifts the blacks: c * (1 - fade) + fade, so black becomes the fade level and white stays. */
public class FadeFilter extends BaseFilter {
    private float fade;

    public FadeFilter(float fade, float intensity) {
        this.fade = fade;
        // The intensity goes to setIntensity; only fade shapes the matrix.
        setIntensity(intensity);
    }

    public void setFade(float fade) {
        this.fade = fade;
    }

    @Override
    protected void apply(int[] pixels, int w, int h) {
        // For example, fade 0.2 gives s = 0.8 and t = 51, so 0 becomes 51 and 255 stays 255.
        float s = 1 - fade, t = fade * 255;
        applyMatrix(new ColorMatrix(new float[]{s, 0, 0, 0, t, 0, s, 0, 0, t, 0, 0, s, 0, t, 0, 0, 0, 1, 0}), pixels);
    }
}
