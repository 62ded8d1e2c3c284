/*
 * Static forwarders to SequencesKt: an empty sequence, a sequence generated from a seed and a next
 * function, and a wrapper that allows only one iteration.
 */
package kotlin.sequences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Sequence builders over the standard library's SequencesKt, gathered by n_2.
 */
class p_2 {

    static Sequence e() {
        return SequencesKt.emptySequence();
    }

    static <T> Sequence<T> k(Function0<? extends T> seedFunction, Function1<? super T, ? extends T> nextFunction) {
        return SequencesKt.generateSequence(seedFunction, nextFunction);
    }

    static Sequence d(Sequence sequence) {
        return SequencesKt.constrainOnce(sequence);
    }
}
