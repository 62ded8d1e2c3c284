/*
 * Wraps one Guava SettableFuture behind the ListenableFuture interface. c and d complete it with a
 * value or an exception, and get blocks until c, d or cancel completes it. Reads, listeners and
 * cancellation go straight to the same future, and a rejected completion is reported through
 * t_2.r().s.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.ParametersAreNonnullByDefault;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

/**
 * Settable future that delegates to Guava's SettableFuture. A value or error that arrives after the
 * future is set gets reported, not thrown.
 */
@ParametersAreNonnullByDefault
public class oo0 implements ListenableFuture
{
    /**
     * The only state, which all methods read or complete.
     */
    private final SettableFuture u1;

    public oo0() {
        this.u1 = SettableFuture.create();
    }

    /**
     * The flag is passed through unchanged. A second call to c returns false and is reported, and
     * the first value stays in place.
     */
    private static final boolean b(final boolean b) {
        if (!b) {
            com.google.android.gms.ads.internal.t_2.r().s(new IllegalStateException("Provided SettableFuture with multiple values."), "SettableFuture");
        }
        return b;
    }

    @Override
    public final Object get() throws ExecutionException, InterruptedException {
        return this.u1.get();
    }

    @Override
    public final Object get(final long n, final TimeUnit timeUnit) throws ExecutionException, InterruptedException, TimeoutException {
        // Throws TimeoutException if the future is not completed within n units of timeUnit.
        return this.u1.get(n, timeUnit);
    }

    /**
     * A false answer from u1.set is treated as a second value and reported.
     */
    public final boolean c(@androidx.annotation.Nullable final Object o) {
        return b(this.u1.set(o));
    }

    @Override
    public boolean cancel(final boolean b) {
        // Cancelling completes the future, so later c or d calls return false and are reported.
        return this.u1.cancel(b);
    }

    public final boolean d(final Throwable t) {
        // After this, get throws ExecutionException wrapping t.
        return b(this.u1.setException(t));
    }

    @Override
    public final void addListener(final Runnable runnable, final Executor executor) {
        // A listener added after completion runs right away on the given executor.
        this.u1.addListener(runnable, executor);
    }

    @Override
    public final boolean isCancelled() {
        return this.u1.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.u1.isDone();
    }
}
