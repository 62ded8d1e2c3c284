package app.geometry;

public final class Geometry {

    public static final float EPSILON = 1e-4f;

    private Geometry() {
    }

    // distance formula
    public static float distance(final float x1, final float y1,
                                 final float x2, final float y2) {
        // Math.hypot avoids overflow and underflow in the squared differences.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Floor-style remainder, so the result takes the sign of n. For example, floatMod(-1.5f, 4)
     * truncates to 0, steps down to -1, and returns 2.5. When n is 0, a is returned unchanged.
     */
    public static float floatMod(final float a, final int n) {
        int mod = (int) (a / n);
        if (Math.signum(a) * n < 0 && mod * n != a) {
            mod--;
        }
        mod *= n;
        return a - mod;
    }

    /**
     * Same floor rule for ints, where (a ^ n) < 0 means the signs differ. For example,
     * floorMod(-7, 3) returns 2. When n is 0 this throws ArithmeticException.
     */
    public static int floorMod(final int a, final int n) {
        int m = a / n;
        if ((a ^ n) < 0 && m * n != a) {
            m--;
        }
        m *= n;
        return a - m;
    }

    public static boolean reachesBound(final float position, final float bound,
                                       final float increase) {
        return position + increase >= bound;
    }

    public static float lerp(final float a, final float b, final float t) {
        // Exact at t = 0 and t = 1. Values of t outside that range extrapolate.
        return (1f - t) * a + t * b;
    }

    /**
     * Calculates and outputs the maximum distance from a given point to a given rectangle.
     *
     * @param x      The coordinate of the point.
     * @param y      The ordinate of the point.
     * @param left   The X coordinate of the Left boundary of the rectangle.
     * @param bottom The Y coordinate of the Bottom boundary of the rectangle.
     * @param right  The X coordinate of the Right boundary of the rectangle.
     * @param top    The Y coordinate of the Top boundary of the rectangle.
     * @return The maximum distance from the given point to the given rectangle.
     */
    public static float maxDistanceInQuad(final float x, final float y,
                                          final float left, final float bottom,
                                          final float right, final float top) {
        // A rectangle's farthest point from any point is one of its corners, so checking four
        // corners is enough.
        final float bl = distance(x, y, left, bottom);
        final float tl = distance(x, y, left, top);
        final float tr = distance(x, y, right, top);
        final float br = distance(x, y, right, bottom);
        return maxOfFour(bl, br, tr, tl);
    }

    private static float maxOfFour(final float a, final float b,
                                   final float c, final float d) {
        if (a > b && a > c && a > d) {
            return a;
        }

        if (b > c && b > d) {
            return b;
        }

        return c > d ? c : d;
    }
}
