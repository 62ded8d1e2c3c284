package kotlin.text;

import kotlin.jvm.functions.Function1;

/**
 * Appending to an Appendable, over the standard library's StringsKt.
 */
class x_2 {

    /** Appends the element, through transform when one is given. */
    static void M(Appendable appendable, Object element, Function1 transform) {
        // Without a transform, CharSequence and Char elements are appended directly and anything
        // else through toString.
        StringsKt.appendElement(appendable, element, transform);
    }
}
