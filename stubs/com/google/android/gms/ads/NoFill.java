// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry): only the members
// the project calls; no ad ever fills.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Not in the real library: the answer every load of this stand-in gets, as a real no-fill comes. */
public final class NoFill {
    private NoFill() {
    }

    private static LoadAdError error() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }

    /** Reports the failure later on the main thread, never from inside the load call. */
    public static void report(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error()));
    }

    public static void report(AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(error());
            }
        });
    }
}
