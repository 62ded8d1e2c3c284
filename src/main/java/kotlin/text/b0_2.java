package kotlin.text;

import java.util.List;

/**
 * String search functions over the standard library's StringsKt. A "$default" form takes a mask
 * whose bit (1 << n) asks for the default of the n-th parameter after the text, and a marker.
 */
class b0_2 {

    /** The text before the first delimiter; missingDelimiterValue (default: the text) if none. */
    static String r4(String text, String delimiter, String missingDelimiterValue, int defaultsMask, Object marker) {
        // Bit 1 would be the delimiter, and only bit 2 is honoured. For example, "a.b" with "."
        // gives "a", and "ab" with the default gives "ab".
        return StringsKt.substringBefore(text, delimiter, (defaultsMask & 2) != 0 ? text : missingDelimiterValue);
    }

    static String g4(String text, char delimiter, String missingDelimiterValue) {
        // Not a default form: every argument is used as given.
        return StringsKt.substringBefore(text, delimiter, missingDelimiterValue);
    }

    static boolean X1(CharSequence text, char ch, boolean ignoreCase, int defaultsMask, Object marker) {
        // Only bit 2 (ignoreCase) is read, and its default is false.
        return StringsKt.contains(text, ch, (defaultsMask & 2) == 0 && ignoreCase);
    }

    static int l2(CharSequence text, char ch, int startIndex, boolean ignoreCase, int defaultsMask, Object marker) {
        // Bit 2 resets startIndex to 0 and bit 4 resets ignoreCase to false.
        return StringsKt.indexOf(text, ch, (defaultsMask & 2) != 0 ? 0 : startIndex, (defaultsMask & 4) == 0 && ignoreCase);
    }

    static List K3(CharSequence text, char[] delimiters, boolean ignoreCase, int limit, int defaultsMask, Object marker) {
        // A limit of 0, the default, means no limit. A negative limit makes split throw
        // IllegalArgumentException.
        return StringsKt.split(text, delimiters, (defaultsMask & 2) == 0 && ignoreCase, (defaultsMask & 4) != 0 ? 0 : limit);
    }
}
