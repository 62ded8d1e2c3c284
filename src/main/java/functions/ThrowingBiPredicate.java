/*
 * Two-argument test on non-null values; may throw any Throwable.
 */
package functions;

@FunctionalInterface
public interface ThrowingBiPredicate<T1, T2> {
    boolean test(@androidx.annotation.NonNull T1 t1, @androidx.annotation.NonNull T2 t2) throws Throwable;
}
