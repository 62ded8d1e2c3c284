/*
 * One-argument action with no result; may throw any Throwable.
 */
package functions;

@FunctionalInterface
public interface ThrowingConsumer<T> {
    void accept(T t) throws Throwable;
}
