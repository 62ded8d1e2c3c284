/*
 * Keeps one PackageManagerWrapper for the whole process. The static packageManager call forwards
 * to a single shared Wrappers instance. Its synchronized zza builds the wrapper on the first
 * request and returns that same wrapper afterwards.
 */
package com.google.android.gms.common.wrappers;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import app.annotations.ApiMarker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@ApiMarker
public class Wrappers {
    
    @Nullable
    private PackageManagerWrapper a;
    private static Wrappers b = new Wrappers();

    public Wrappers() {
        this.a = null;
    }
    
    @NonNull
    @ApiMarker
    public static PackageManagerWrapper packageManager(@NonNull final Context context) {
        return b.zza(context);
    }

    @NonNull
    @VisibleForTesting
    public final synchronized PackageManagerWrapper zza(@NonNull Context context) {
        // The first caller's context decides; later calls get the same wrapper whatever context
        // they pass.
        if (this.a == null) {
            // The application context is preferred so that the static instance does not keep a
            // short-lived context such as an Activity.
            if (context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }
            this.a = new PackageManagerWrapper(context);
        }
        return this.a;
    }
}
