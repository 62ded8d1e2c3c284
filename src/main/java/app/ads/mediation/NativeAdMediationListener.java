/*
 * Deprecated callback set for native ad life-cycle events. Every callback takes the
 * MediationNativeAdapter that raised it, so one listener can serve several adapters and tell them
 * apart.
 */
package app.ads.mediation;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

@Deprecated
public interface NativeAdMediationListener {

    void onAdClosed(@NonNull MediationNativeAdapter adapter);
    void onAdStarted(@NonNull MediationNativeAdapter adapter);
    void onAdClicked(@NonNull MediationNativeAdapter adapter);
	void onAdLoaded(@NonNull MediationNativeAdapter adapter);
	void onAdLeftApplication(@NonNull MediationNativeAdapter adapter);
	/**
	 * Failure arrives either as an AdError object here or as a bare int code through the
	 * deprecated variant below.
	 */
	void onAdFailedToLoad(@NonNull MediationNativeAdapter adapter, @NonNull com.google.android.gms.ads.AdError adError);
    @Deprecated
    void onAdFailedToLoadWithCode(@NonNull MediationNativeAdapter adapter, int errorCode);
    void onAdImpression(@NonNull MediationNativeAdapter adapter, @NonNull com.google.android.gms.ads.formats.NativeCustomTemplateAd nativeAd, @NonNull String impressionId);
    void onAdOpened(@NonNull MediationNativeAdapter adapter);

    /**
     * A loaded ad is reported in one of three ways: onAdLoaded with no ad object, this method with
     * a custom template ad, or onNativeMapperLoaded with a NativeAdMapper.
     */
    void onNativeAdLoaded(@NonNull MediationNativeAdapter adapter, @NonNull com.google.android.gms.ads.formats.NativeCustomTemplateAd nativeAd);

    void onNativeMapperLoaded(@NonNull MediationNativeAdapter adapter, @NonNull NativeAdMapper nativeAdMapper);
}
