package app.ads.mediation;

import b.m0_2;

import java.util.Map;

/**
 * Read-only view of a native ad's assets and click and impression handling flags.
 */
@Deprecated
public interface MediationNativeAd extends NativeAdBase {
    @m0_2
    com.google.android.gms.ads.nativead.c_2 getIcon();
    float getStarRating();
	@Deprecated
	@m0_2
	com.google.android.gms.ads.formats.c_2 getLegacyIcon();
    /**
     * When true, the adapter handles clicks itself and the host must not report them.
     */
    boolean getOverrideClickHandling();
    boolean getOverrideImageClickHandling();
    boolean isLoggingImpression();
    @m0_2
    Map getExtras();
}
