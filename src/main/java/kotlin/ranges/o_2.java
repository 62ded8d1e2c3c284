/*
 * Gives static entry points for int progressions, ranges and bounds, each forwarding its arguments
 * unchanged to the same-named method on r_2 and returning that result without adding checks of its
 * own.
 */
package kotlin.ranges;

import androidx.annotation.NonNull;

import kotlin.Metadata;

@Metadata(
   bv = {},
   d1 = {"kotlin/ranges/p", "kotlin/ranges/q", "kotlin/ranges/r"},
   d2 = {},
   k = 4,
   mv = {1, 4, 0}
)
public final class o_2 extends r_2 {
   // Private, so the class is never instantiated and only its static methods are used.
   private o_2() {
   }

   @NonNull
   public static IntProgression S(int start, int endInclusive) {
      return r_2.S(start, endInclusive);
   }

   @NonNull
   public static IntRange X0(int start, int end) {
      return r_2.X0(start, end);
   }

   public static int A(int value, int minValue, int maxValue) {
      return r_2.A(value, minValue, maxValue);
   }

   @NonNull
   public static IntProgression C0(@NonNull IntProgression progression, int step) {
      return r_2.C0(progression, step);
   }

   public static int t(int value, int maxValue) {
      return r_2.t(value, maxValue);
   }

   public static int m(int value, int minValue) {
      return r_2.m(value, minValue);
   }
}
