/*
 * One-method cancel callback whose call may throw any Throwable.
 */
package functions;

@FunctionalInterface
public interface Cancelable {
    void cancel() throws Throwable;
}
