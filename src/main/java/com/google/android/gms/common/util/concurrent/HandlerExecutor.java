/*
 * Runs each task handed to execute on the thread of the given Looper by posting it to a Handler's
 * message queue instead of running it on the caller's thread.
 */
package com.google.android.gms.common.util.concurrent;

import android.os.Handler;
import android.os.Looper;

import app.annotations.ApiMarker;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.common.zzh;

import java.util.concurrent.Executor;

@ApiMarker
public class HandlerExecutor implements Executor {

    private final Handler handler;

    @ApiMarker
    public HandlerExecutor(@NonNull Looper looper) {
        this.handler = new zzh(looper);
    }

    @Override
    public final void execute(@NonNull Runnable r) {
        // post only queues the task and returns at once, and its boolean result is discarded.
        this.handler.post(r);
    }

}
