// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry): only the members
// the project calls; no ad ever fills.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
