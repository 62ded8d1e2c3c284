/*
 * Offers static sequence helpers that each pass their arguments straight to p_2 or r_2 and return
 * that result unchanged. e, k and d go to p_2 and the rest go to r_2, so changing behaviour means
 * changing the target class, not this one.
 */
package kotlin.sequences;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import androidx.annotation.NonNull;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@Metadata(
   bv = {},
   d1 = {"kotlin/sequences/o", "kotlin/sequences/p", "kotlin/sequences/q", "kotlin/sequences/r"},
   d2 = {},
   k = 4,
   mv = {1, 4, 0}
)
public final class n_2 extends r_2 {
   private n_2() {
   }

   @NonNull
   public static Iterable u(@NonNull Sequence sequence) {
      return r_2.u(sequence);
   }

   @NonNull
   public static Sequence e() {
      return p_2.e();
   }

   @NonNull
   public static Sequence k(@NonNull Function0 seedFunction, @NonNull Function1 nextFunction) {
      return p_2.k(seedFunction, nextFunction);
   }

   @NonNull
   public static Sequence d(@NonNull Sequence sequence) {
      return p_2.d(sequence);
   }

   @NonNull
   public static List L1(@NonNull Sequence sequence) {
      return r_2.L1(sequence);
   }

   @NonNull
   public static HashSet K1(@NonNull Sequence sequence) {
      return r_2.K1(sequence);
   }

   @NonNull
   public static Sequence H0(@NonNull Sequence sequence, @NonNull Function1 transform) {
      return r_2.H0(sequence, transform);
   }

   // The last two arguments, defaultsMask and marker, are relayed untouched along with the other
   // seven, so callers must supply them in the form r_2.B0 expects. Any IOException it raises
   // propagates to the caller.
   @NonNull
   public static String B0(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit,
         CharSequence truncated, Function1 transform, int defaultsMask, Object marker) throws IOException {
      return r_2.B0(sequence, separator, prefix, postfix, limit, truncated, transform, defaultsMask, marker);
   }
}
