package app.ads.mediation;

import b.m0_2;

/**
 * Lifecycle and reward callbacks for a rewarded ad, on top of the shared ad events.
 */
public interface RewardedMediationListener extends AdEventListener {
    void onAdDismissed();
    void onAdFailedToShow(@m0_2 com.google.android.gms.ads.a_2 adError);
    void onAdOpened();
    @Deprecated
    void onVideoStatus(@m0_2 String status);
    /**
     * Fires separately from dismissal, so a reward can arrive whether or not the ad is later
     * closed.
     */
    void onUserEarnedReward(@m0_2 com.google.android.gms.ads.rewarded.b_2 rewardItem);
}
