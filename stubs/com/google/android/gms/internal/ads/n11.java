// Stand-in for a Google Mobile Ads internal type (play-services-ads is not served): a handler
// that l11 hands an entry's JSON value as string pairs.
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface n11 {
    void a(Map<String, String> values) throws Exception;
}
