/*
 * Builds a 256-entry table of 255 * (v / 255)^tone on each call, then maps every color channel
 * through it, keeping alpha; with tone 2, a channel of 128 becomes about 64.
 */
package imagefilter;

import com.soltara.filter.gpu.father.BaseFilter;

/** Midtone curve: each channel to the power tone (gamma); below 1 lightens, above 1 darkens. */
public class ToneFilter extends BaseFilter {
    private float tone;

    public ToneFilter(float tone) {
        this.tone = tone;
    }

    public void setTone(float tone) {
        this.tone = tone;
    }

    @Override
    protected void apply(int[] pixels, int w, int h) {
        int[] curve = new int[256];
        for (int v = 0; v < 256; v++) curve[v] = clamp((float) (255 * Math.pow(v / 255.0, tone)));
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (c & 0xFF000000) | curve[(c >> 16) & 255] << 16 | curve[(c >> 8) & 255] << 8 | curve[c & 255];
        }
    }
}
