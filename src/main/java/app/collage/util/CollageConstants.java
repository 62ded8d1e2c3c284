/*
 * Shared float and int constants for scales, sizes, a slot count and three request codes.
 */
package app.collage.util;

public class CollageConstants {

    public static final float HALF_SCALE = 0.5f;
    public static final float FULL_SCALE = 1f;
    public static final float ZERO_SCALE = 0f;
    public static final float THIRTY_SIZE = 30f;
    public static final float UNIT_SCALE = 1f;
    public static final float TWENTY_SIZE = 20f;
    public static final float FOUR_SIZE = 4f;
    /**
     * GROW_SCALE and SHRINK_SCALE sit 5% above and below UNIT_SCALE (1.05 and 0.95 against 1.0);
     * FULL_SCALE and UNIT_SCALE hold the same value.
     */
    public static final float GROW_SCALE = 1.05f;
    public static final float SHRINK_SCALE = 0.95f;
    public static final float BASE_WIDTH = 275f;
    public static final int SLOT_COUNT = 3;
    public static final int BUILD_CODE = 30212;

    /**
     * The three request codes are consecutive and distinct (17, 18, 19), so a caller can tell
     * apart which one it receives.
     */
    public static final int REQUEST_CODE_A = 17;
    public static final int REQUEST_CODE_B = 18;
    public static final int REQUEST_CODE_C = 19;
}
