// Stand-in for a Google Mobile Ads internal type (play-services-ads is not served): an ad
// response; l11 routes the entries of its b.c.
package com.google.android.gms.internal.ads;

import java.util.List;

public final class kt2 {
    public final a b;

    public kt2(a b) {
        this.b = b;
    }

    public static final class a {
        public final List<it2> c;

        public a(List<it2> c) {
            this.c = c;
        }
    }
}
