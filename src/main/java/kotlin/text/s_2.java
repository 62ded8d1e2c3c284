/*
 * Exposes static text helpers that forward every argument unchanged to b0_2, a0_2 or x_2 and
 * return their result, so this class holds no logic or state. Most of them end in a defaultsMask
 * and a marker, which are relayed exactly as given.
 */
package kotlin.text;

import java.io.IOException;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function1;

@kotlin.Metadata(
   bv = {},
   d1 = {"kotlin/text/t", "kotlin/text/u", "kotlin/text/v", "kotlin/text/w", "kotlin/text/x", "kotlin/text/y", "kotlin/text/z", "kotlin/text/a0", "kotlin/text/b0", "kotlin/text/c0", "kotlin/text/d0"},
   d2 = {},
   k = 4,
   mv = {1, 4, 0}
)
public final class s_2 extends d0_2 {
   private s_2() {
   }

   @NonNull
   public static String r4(String text, String delimiter, String missingDelimiterValue, int defaultsMask, Object marker) {
      return b0_2.r4(text, delimiter, missingDelimiterValue, defaultsMask, marker);
   }

   // Unlike its neighbours, m1 delegates to a0_2 rather than b0_2 and declares IOException, which
   // callers must catch or rethrow.
   @NonNull
   public static String m1(String text, char oldChar, char newChar, boolean ignoreCase, int defaultsMask, Object marker) throws IOException {
      return a0_2.m1(text, oldChar, newChar, ignoreCase, defaultsMask, marker);
   }

   @NonNull
   public static String g4(@NonNull String text, char delimiter, @NonNull String missingDelimiterValue) {
      return b0_2.g4(text, delimiter, missingDelimiterValue);
   }

   public static boolean X1(CharSequence text, char ch, boolean ignoreCase, int defaultsMask, Object marker) {
      return b0_2.X1(text, ch, ignoreCase, defaultsMask, marker);
   }

   public static int l2(CharSequence text, char ch, int startIndex, boolean ignoreCase, int defaultsMask, Object marker) {
      return b0_2.l2(text, ch, startIndex, ignoreCase, defaultsMask, marker);
   }

   @NonNull
   public static List K3(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int defaultsMask, Object marker) {
      return b0_2.K3(text, delimiters, ignoreCase, limit, defaultsMask, marker);
   }

   // Returns nothing and forwards to x_2 rather than b0_2. The transform may be null, as its
   // annotation allows, and any IOException propagates to the caller.
   public static void M(@NonNull Appendable appendable, Object obj, @Nullable Function1 transform) throws IOException {
      x_2.M(appendable, obj, transform);
   }
}
