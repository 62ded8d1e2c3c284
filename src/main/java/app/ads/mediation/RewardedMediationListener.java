/*
 * Adds rewarded-ad events to AdEventListener: opening, dismissal, failure to show, reward earned,
 * and a deprecated string video status.
 */
package app.ads.mediation;

import androidx.annotation.NonNull;

public interface RewardedMediationListener extends AdEventListener {
    void onAdDismissed();
    void onAdFailedToShow(@NonNull com.google.android.gms.ads.AdError adError);
    void onAdOpened();
    @Deprecated
    void onVideoStatus(@NonNull String status);
    void onUserEarnedReward(@NonNull com.google.android.gms.ads.rewarded.RewardItem rewardItem);
}
