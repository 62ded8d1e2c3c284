package app.ads.mediation;

/**
 * Common type of the mediation native ads (MediationNativeAd).
 */
public interface NativeAdBase {
}
