package com.dallavan.core.ads;

/**
 * The ad-view and native-loader listener the app hands to Google Mobile Ads (BannerAd's AdView,
 * Home's native loader); callers override only the events they need.
 */
public abstract class AdListener extends com.google.android.gms.ads.AdListener {
}
