package imagefilter;

import android.graphics.ColorMatrix;

import com.soltara.filter.gpu.father.BaseFilter;

/** Rotates the hue by the given degrees: the chroma (I, Q) of YIQ turns, luma Y stays. */
public class HueFilter extends BaseFilter {
    private static final float[][] TO_YIQ = {{0.299f, 0.587f, 0.114f}, {0.595716f, -0.274453f, -0.321263f}, {0.211456f, -0.522591f, 0.31135f}};
    private static final float[][] TO_RGB = {{1f, 0.9563f, 0.6210f}, {1f, -0.2721f, -0.6474f}, {1f, -1.1070f, 1.7046f}};
    private float hue;

    public HueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected void apply(int[] pixels, int w, int h) {
        double a = Math.toRadians(hue % 360);
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        float[][] rot = {{1, 0, 0}, {0, cos, -sin}, {0, sin, cos}};
        // times(rot, TO_YIQ) is formed first because the product acts on a column of RGB, so the
        // rightmost matrix applies first.
        float[][] m = times(TO_RGB, times(rot, TO_YIQ));
        applyMatrix(new ColorMatrix(new float[]{m[0][0], m[0][1], m[0][2], 0, 0, m[1][0], m[1][1], m[1][2], 0, 0,
                m[2][0], m[2][1], m[2][2], 0, 0, 0, 0, 0, 1, 0}), pixels);
    }

    private static float[][] times(float[][] x, float[][] y) {
        float[][] out = new float[3][3];
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                for (int k = 0; k < 3; k++) out[i][j] += x[i][k] * y[k][j];
        return out;
    }
}
