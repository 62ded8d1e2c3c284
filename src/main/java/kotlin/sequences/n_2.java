package kotlin.sequences;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import kotlin.Metadata;

@Metadata(
   bv = {},
   d1 = {"kotlin/sequences/o", "kotlin/sequences/p", "kotlin/sequences/q", "kotlin/sequences/r"},
   d2 = {},
   k = 4,
   mv = {1, 4, 0}
)
public final class n_2 extends r_2 {
   // Never instantiated; every member is a static forwarder to r_2 or p_2.
   private n_2() {
   }

   @u5.e_2
   public static Iterable u(@u5.e_2 m_2 sequence) {
      return r_2.u(sequence);
   }

   @u5.e_2
   public static m_2 e() {
      return p_2.e();
   }

   @u5.e_2
   public static m_2 k(@u5.e_2 p5.a_2 seedFunction, @u5.e_2 p5.l_2 nextFunction) {
      return p_2.k(seedFunction, nextFunction);
   }

   @u5.e_2
   public static m_2 d(@u5.e_2 m_2 sequence) {
      return p_2.d(sequence);
   }

   @u5.e_2
   public static List L1(@u5.e_2 m_2 sequence) {
      return r_2.L1(sequence);
   }

   @u5.e_2
   public static HashSet K1(@u5.e_2 m_2 sequence) {
      return r_2.K1(sequence);
   }

   @u5.e_2
   public static m_2 H0(@u5.e_2 m_2 sequence, @u5.e_2 p5.l_2 transform) {
      return r_2.H0(sequence, transform);
   }

   // The trailing int and Object follow the Kotlin default-argument calling form: the mask marks
   // which arguments the callee should replace with defaults.
   @u5.e_2
   public static String B0(m_2 sequence, CharSequence oldValue, CharSequence newValue, CharSequence prefix, int limit,
         CharSequence truncated, p5.l_2 transform, int defaultsMask, Object marker) throws IOException {
      // IOException is declared here because the appending it delegates to can throw it.
      return r_2.B0(sequence, oldValue, newValue, prefix, limit, truncated, transform, defaultsMask, marker);
   }
}
