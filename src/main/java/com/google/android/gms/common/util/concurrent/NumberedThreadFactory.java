/*
 * Creates threads through the default thread factory and names each one from a fixed prefix plus a
 * per-factory counter, such as name[0], then name[1]. Each task is wrapped in d_2, which resets
 * the thread priority to the default before running it. The AtomicInteger keeps indices distinct
 * when several threads call newThread at the same time.
 */
package com.google.android.gms.common.util.concurrent;

import app.annotations.ApiMarker;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@ApiMarker
public class NumberedThreadFactory implements ThreadFactory {

    private final ThreadFactory threadFactory = Executors.defaultThreadFactory();
    private final AtomicInteger nextIndex = new AtomicInteger();
    private final String name;

    @ApiMarker
    public NumberedThreadFactory(@NonNull String name) {
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    @NonNull
    public final Thread newThread(@NonNull Runnable r) {
        
        final Thread thread = threadFactory.newThread(new d_2(r, 0));
        // The first index is 0, and the counter wraps to negative values after Integer.MAX_VALUE.
        int index = this.nextIndex.getAndIncrement();
        // Capacity 13 fits the two brackets plus an int of up to 11 characters, such as
        // -2147483648. For example, the prefix "io" with index 3 gives "io[3]".
        thread.setName(new StringBuilder(name.length() + 13).append(name).append("[").append(index).append("]")
                .toString());
        return thread;
    }

}
