package com.dallavan.core.ads;

import com.google.android.gms.ads.nativead.a_2;

/**
 * Pairs a native ad with a caller-supplied timestamp, which the caller can use to judge its age.
 */
public class NativeAdHolder {
    private a_2 nativeAd;
    private long timestamp;

    public interface NativeAdCallback {
        void onNativeAdLoaded();
        void onNativeAdFailed();
    }

    public NativeAdHolder(a_2 nativeAd, long timestamp) {
        this.nativeAd = nativeAd;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public a_2 getNativeAd() {
        return this.nativeAd;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNativeAd(a_2 nativeAd) {
        this.nativeAd = nativeAd;
    }
}
