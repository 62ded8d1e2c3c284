/*
 * Static forwarders to RangesKt: downTo and until build integer progressions, step changes a
 * progression's step, and the three coerce methods clamp a value into a range or against one
 * bound.
 */
package kotlin.ranges;

/**
 * Range functions over the standard library's RangesKt, gathered by o_2.
 */
class r_2 {

    static IntProgression S(int start, int endInclusive) {
        return RangesKt.downTo(start, endInclusive);
    }

    static IntRange X0(int start, int end) {
        return RangesKt.until(start, end);
    }

    static int A(int value, int minValue, int maxValue) {
        return RangesKt.coerceIn(value, minValue, maxValue);
    }

    static IntProgression C0(IntProgression progression, int step) {
        return RangesKt.step(progression, step);
    }

    static int t(int value, int maxValue) {
        return RangesKt.coerceAtMost(value, maxValue);
    }

    static int m(int value, int minValue) {
        return RangesKt.coerceAtLeast(value, minValue);
    }
}
