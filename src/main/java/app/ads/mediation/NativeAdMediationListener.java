package app.ads.mediation;

import b.m0_2;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

/**
 * Callbacks a native mediation adapter raises back to the host; every callback names the adapter
 * that raised it so one listener can serve several adapters.
 */
@Deprecated
public interface NativeAdMediationListener {

    void onAdClosed(@m0_2 MediationNativeAdapter adapter);
    void onAdStarted(@m0_2 MediationNativeAdapter adapter);
    void onAdClicked(@m0_2 MediationNativeAdapter adapter);
	void onAdLoaded(@m0_2 MediationNativeAdapter adapter);
	void onAdLeftApplication(@m0_2 MediationNativeAdapter adapter);
	/**
	 * The error object is the richer form; the integer-code variant below is kept only for older
	 * callers.
	 */
	void onAdFailedToLoad(@m0_2 MediationNativeAdapter adapter, @m0_2 com.google.android.gms.ads.a_2 adError);
    @Deprecated
    void onAdFailedToLoadWithCode(@m0_2 MediationNativeAdapter adapter, int errorCode);
    void onAdImpression(@m0_2 MediationNativeAdapter adapter, @m0_2 com.google.android.gms.ads.formats.d_2 nativeAd, @m0_2 String impressionId);
    void onAdOpened(@m0_2 MediationNativeAdapter adapter);

    /**
     * Delivers a ready native ad, while onNativeMapperLoaded delivers a mapper the host must still
     * render from.
     */
    void onNativeAdLoaded(@m0_2 MediationNativeAdapter adapter, @m0_2 com.google.android.gms.ads.formats.d_2 nativeAd);

    void onNativeMapperLoaded(@m0_2 MediationNativeAdapter adapter, @m0_2 NativeAdMapper nativeAdMapper);
}
