package functions;

/**
 * Two-argument predicate whose test may throw any Throwable, checked included.
 */
@FunctionalInterface
public interface ThrowingBiPredicate<T1, T2> {
    boolean test(@i5.f_2 T1 t1, @i5.f_2 T2 t2) throws Throwable;
}
