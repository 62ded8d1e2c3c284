/*
 * One-argument function returning a result; may throw any Throwable.
 */
package functions;

@FunctionalInterface
public interface ThrowingFunction<T, R> {
    R apply(T t) throws Throwable;
}
