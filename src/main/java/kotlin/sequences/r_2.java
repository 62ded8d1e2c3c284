package kotlin.sequences;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Sequence operations over the standard library's SequencesKt, gathered by n_2.
 */
class r_2 {

    static Iterable u(Sequence sequence) {
        return SequencesKt.asIterable(sequence);
    }

    static List L1(Sequence sequence) {
        // Iterates the whole sequence, so it never returns for an infinite one.
        return SequencesKt.toList(sequence);
    }

    static HashSet K1(Sequence sequence) {
        return SequencesKt.toHashSet(sequence);
    }

    static Sequence H0(Sequence sequence, Function1 transform) {
        // Lazy: transform runs only as the result is iterated.
        return SequencesKt.map(sequence, transform);
    }

    /**
     * joinToString; bit (1 << n) of defaultsMask asks for the default of the n-th parameter. n_2
     * declares IOException for the appending, so this form does too.
     */
    static String B0(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit,
            CharSequence truncated, Function1 transform, int defaultsMask, Object marker) throws IOException {
        // limit -1 means no limit, and truncated is appended only once the limit is hit. A null
        // transform appends elements as they are. marker is not read.
        return SequencesKt.joinToString(sequence, (defaultsMask & 1) != 0 ? ", " : separator,
                (defaultsMask & 2) != 0 ? "" : prefix, (defaultsMask & 4) != 0 ? "" : postfix,
                (defaultsMask & 8) != 0 ? -1 : limit, (defaultsMask & 16) != 0 ? "..." : truncated,
                (defaultsMask & 32) != 0 ? null : transform);
    }
}
