// Stand-in for a Google Mobile Ads internal type (play-services-ads is not served): a provider
// of one value (ll1 implements it).
package com.google.android.gms.internal.ads;

public interface b34 {
    Object a();
}
