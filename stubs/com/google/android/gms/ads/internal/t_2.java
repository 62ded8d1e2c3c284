// Stand-in for a Google Mobile Ads internal type (play-services-ads is not served): r() gives the
// shared instance, whose s() reports an error caught in the SDK (oo0); here it is logged.
package com.google.android.gms.ads.internal;

import android.util.Log;

public final class t_2 {
    private static final t_2 INSTANCE = new t_2();

    public static t_2 r() {
        return INSTANCE;
    }

    public void s(Throwable error, String tag) {
        Log.w(tag, error);
    }
}
