/*
 * Maps a primitive int to an object; may throw any Throwable.
 */
package functions;

@FunctionalInterface
public interface ThrowingIntFunction<T> {
    T apply(int value) throws Throwable;
}
