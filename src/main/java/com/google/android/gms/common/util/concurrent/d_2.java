package com.google.android.gms.common.util.concurrent;

/**
 * Wraps a task so that it runs at default thread priority on threads from the factories above.
 */
final class d_2 implements Runnable {

    private final Runnable u1;

    @Override
    public final void run() {
        // Reset the thread to the default priority before running the task.
        android.os.Process.setThreadPriority(0);
        this.u1.run();
    }

    public d_2(Runnable runnable, int i) {
        this.u1 = runnable;
    }

}
