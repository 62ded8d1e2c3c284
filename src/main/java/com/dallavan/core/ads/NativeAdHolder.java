/*
 * Pairs a native ad with a timestamp; either value can be replaced through its setter. The nested
 * callback interface offers load success and failure hooks, neither of which takes arguments.
 */
package com.dallavan.core.ads;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdHolder {
    private NativeAd nativeAd;
    private long timestamp;

    public interface NativeAdCallback {
        void onNativeAdLoaded();
        void onNativeAdFailed();
    }

    public NativeAdHolder(NativeAd nativeAd, long timestamp) {
        this.nativeAd = nativeAd;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public NativeAd getNativeAd() {
        return this.nativeAd;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
