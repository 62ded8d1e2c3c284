// Stand-in for a Google Mobile Ads internal type (play-services-ads is not served): a handler
// that l11 hands an entry's JSON value.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

public interface o11 {
    void a(JSONObject json) throws Exception;
}
