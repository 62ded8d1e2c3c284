/*
 * Loads and shows rewarded ads, reporting the reward, close and errors to a listener that each
 * show call replaces. The load override is guarded by the loading flag so only one request runs at
 * a time, and both load callbacks clear that flag when the request ends. When the ad appears, the
 * owning AdManager's active counter rises; on dismissal it falls, the next ad is requested and the
 * shared interval timer restarts.
 */
package com.dallavan.core.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdManager extends BaseAd {
    private static final String TAG = "RewardedAdManager";
    private RewardedAd rewardedAd;


    /**
     * An earned reward reaches the listener as onAdClicked; the RewardItem itself is not passed
     * on.
     */
    private void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
        Log.d(TAG, "onUserEarnedReward");
        if (listener != null) {
            listener.onAdClicked();
        }

    }

    @Override
    public void load() {
        // While a request is pending, further calls return at once, so the dismissals and failed
        // shows that each call load do not stack requests.
        if (loading.get()) {
            return;
        }
        loading.set(true);
        requestAd();
    }

    @Override
    protected void requestAd() {
        Log.d(TAG, "Loading rewarded ad");
        RewardedAd.load(context, unitId, buildAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(getTag(), "onRewardedAdFailedToLoad");
                // Routed through the static setter from inside the anonymous callback; a failed
                // load leaves no ad, so the next showAd starts a new load.
                setRewardedAd(RewardedAdManager.this, null);
                loading.set(false);
                if (listener != null) {
                    listener.onAdFailedToLoad(RewardedAdManager.this, loadAdError.getCode());
                }
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                super.onAdLoaded(ad);
                Log.d(getTag(), "onRewardedAdLoaded");
                setRewardedAd(RewardedAdManager.this, ad);
                loading.set(false);
                if (listener != null) {
                    listener.onAdLoaded(RewardedAdManager.this);
                }
            }
        });
    }

    public void clearAd() {
        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }


    public boolean showAd(Activity activity, AdListener listener) {
        Log.d(TAG, "showing rewarded ad");
        // The listener is replaced before the ad check, so even a call that shows nothing sends
        // later load and close events to this listener.
        this.listener = listener;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Log.d(getTag(), "onRewardedAdClosed");
                    // Balances the increment made in onAdShowedFullScreenContent.
                    manager.decrementActiveCount();
                    load();
                    if (RewardedAdManager.this.listener != null) {
                        RewardedAdManager.this.listener.onAdClosed(RewardedAdManager.this);
                    }
                    // Goes through the shared AdManager instance, so the interstitial and app-open
                    // interval starts again after a rewarded ad closes.
                    AdManager.getInstance().resetIntervalTimer();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    Log.d(getTag(), "onRewardedAdFailedToShow");
                    // After a show failure the ad is reloaded, but the count is left alone because
                    // the show callback never ran.
                    load();
                    if (RewardedAdManager.this.listener != null) {
                        RewardedAdManager.this.listener.onAdMessage(adError.getMessage());
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    manager.incrementActiveCount();
                }
            });

            // The reward callback is handed to the show call, separate from the content callback
            // set above.
            rewardedAd.show(activity, this::onUserEarnedReward);
            return true;
        } else {
            // With no ad loaded, nothing is shown, a load is started and false is returned.
            load();
        }
        return false;
    }

    protected RewardedAdManager(Builder builder) {
        super(builder.context, builder.adUnitId, builder.listener);
    }

    static void setRewardedAd(RewardedAdManager instance, RewardedAd ad) {
        instance.rewardedAd = ad;
    }

    static String getTag() {
        return TAG;
    }

    public static class Builder {
        private final Context context;
        private String adUnitId;
        private AdListener listener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public RewardedAdManager build() {
            return new RewardedAdManager(this);
        }
    }
}
