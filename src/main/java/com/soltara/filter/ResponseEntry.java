package com.soltara.filter;

/** Maps the adjust slider (0..100, neutral at 50; fade and vignette at 0) to filter values. */
public class ResponseEntry {

    public static float toBrightness(int progress) {
        // -0.25 at 0, 0 at 50, 0.25 at 100.
        return (progress - 50) / 200f;
    }

    public static float toContrast(int progress) {
        // 0.5 at 0, 1 at 50, 1.5 at 100.
        return 0.5f + progress / 100f;
    }

    /** Gamma 2 (darker) at 0 to 0.5 (lighter) at 100. */
    public static float toTone(int progress) {
        return (float) Math.pow(2, (50 - progress) / 50.0);
    }

    public static float toFade(int progress) {
        // 0 to 0.3.
        return progress * 0.3f / 100f;
    }

    public static float toSaturation(int progress) {
        // 0 to 2, 1 at 50.
        return progress / 50f;
    }

    /** Degrees, -180..180. */
    public static float toHue(int progress) {
        return (progress - 50) * 3.6f;
    }

    public static float toWarmth(int progress) {
        // 0.75 to 1.25, 1 at 50.
        return 0.75f + progress / 200f;
    }

    public static float toVignette(int progress) {
        return progress / 100f;
    }
}
