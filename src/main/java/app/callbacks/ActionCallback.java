/*
 * Single-method callback with no arguments or result, used to signal completion.
 */
package app.callbacks;

public interface ActionCallback {
    void onComplete();
}
