/*
 * Supplies a boolean with no arguments; may throw any Throwable.
 */
package functions;

@FunctionalInterface
public interface ThrowingBooleanSupplier {
    boolean getAsBoolean() throws Throwable;
}
