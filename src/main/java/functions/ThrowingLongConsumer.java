/*
 * Consumes a primitive long without boxing; may throw any Throwable.
 */
package functions;

@FunctionalInterface
public interface ThrowingLongConsumer {
    void accept(long value) throws Throwable;
}
