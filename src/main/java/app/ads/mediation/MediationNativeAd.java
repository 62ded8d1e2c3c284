/*
 * Deprecated native-ad contract extending NativeAdBase. It adds an icon, a star rating,
 * click-handling and impression flags, and extras, and exposes the icon as both the current and
 * the legacy image type.
 */
package app.ads.mediation;

import androidx.annotation.NonNull;

import java.util.Map;

@Deprecated
public interface MediationNativeAd extends NativeAdBase {
    @NonNull
    com.google.android.gms.ads.nativead.NativeAd.Image getIcon();
    float getStarRating();
	@Deprecated
	@NonNull
	com.google.android.gms.ads.formats.NativeAd.Image getLegacyIcon();
    boolean getOverrideClickHandling();
    boolean getOverrideImageClickHandling();
    boolean isLoggingImpression();
    @NonNull
    Map getExtras();
}
