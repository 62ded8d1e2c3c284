/*
 * Declares no members of its own, and the private constructor blocks instantiation.
 */
package kotlin.text;

@kotlin.Metadata(
   bv = {},
   d1 = {"kotlin/text/d", "kotlin/text/e"},
   d2 = {},
   k = 4,
   mv = {1, 4, 0}
)
public final class c_2 extends e_2 {
   private c_2() {
   }
}
