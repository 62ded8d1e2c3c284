/*
 * Creates threads through the platform's default thread factory and gives every thread the same
 * fixed name, so names do not tell threads apart. Each task is wrapped in d_2, which resets the
 * thread priority to the default before running it.
 */
package com.google.android.gms.common.util.concurrent;

import app.annotations.ApiMarker;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@ApiMarker
public class NamedThreadFactory implements ThreadFactory {

    private final String name;
    private final ThreadFactory threadFactory = Executors.defaultThreadFactory();

    @ApiMarker
    public NamedThreadFactory(@NonNull String name) {

        // A null name is rejected here, so newThread never hands a null to setName, which would
        // throw.
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    @NonNull
    public final Thread newThread(@NonNull Runnable r) {
        final Thread thread = threadFactory.newThread(new d_2(r, 0));
        thread.setName(name);
        return thread;
    }

}
