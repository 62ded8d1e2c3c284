package app.ads.mediation;

/**
 * A native ad's assets as an adapter maps them, handed to NativeAdMediationListener.onNativeMapperLoaded.
 */
public interface NativeAdMapper {
}
