package kotlin.text;

/**
 * String replacement over the standard library's StringsKt ("$default" form as in b0_2).
 */
class a0_2 {

    static String m1(String text, char oldChar, char newChar, boolean ignoreCase, int defaultsMask, Object marker) {
        // Only bit 4 (ignoreCase) is read; oldChar and newChar are always used as given.
        return StringsKt.replace(text, oldChar, newChar, (defaultsMask & 4) == 0 && ignoreCase);
    }
}
