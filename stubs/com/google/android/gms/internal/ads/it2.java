// Stand-in for a Google Mobile Ads internal type (play-services-ads is not served): one entry
// of an ad response, a key and its JSON value.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

public final class it2 {
    public final String a;
    public final JSONObject b;

    public it2(String a, JSONObject b) {
        this.a = a;
        this.b = b;
    }
}
