// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry): only the members
// the project calls; no ad ever fills.
package com.google.android.gms.ads.formats;

/** The legacy native ad type; only its image type is used. */
@Deprecated
public abstract class NativeAd {
    public abstract static class Image {
    }
}
