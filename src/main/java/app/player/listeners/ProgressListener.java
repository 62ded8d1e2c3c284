/*
 * Callback that reports time left, current time and duration, or an exception.
 */
package app.player.listeners;

public interface ProgressListener {
    void onProgress(int timeLeft, long time, long duration);
    void onError(Exception exception);
}
