package com.dallavan.core.ads;

/**
 * Names the listener that callers of AdManager.showRewardedAd pass; the rewarded format itself is
 * RewardedAdManager.
 */
public final class RewardedAd {
    private RewardedAd() {
    }

    /**
     * Adds nothing to BaseAd.AdListener; it only names the type callers pass.
     */
    public interface AdListener extends BaseAd.AdListener {
    }
}
