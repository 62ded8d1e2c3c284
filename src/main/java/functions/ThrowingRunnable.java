/*
 * No-argument action, like Runnable, but may throw any Throwable.
 */
package functions;

@FunctionalInterface
public interface ThrowingRunnable {
    void run() throws Throwable;
}
