/*
 * Loads and shows rewarded interstitial ads in the same way as the rewarded manager, but attaches
 * the full-screen content callback when the ad loads rather than when it is shown. That callback
 * reads the inherited listener field when each event happens, so the listener passed to showAd
 * still receives close and error events. When the ad appears, the owning AdManager's active
 * counter rises; dismissal lowers it, drops the ad, requests the next one and restarts the shared
 * interval timer.
 */
package com.dallavan.core.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class RewardedInterstitialAdManager extends BaseAd {
    private static final String TAG = "RewardedInterstitialAdManager";
    private RewardedInterstitialAd rewardedInterstitialAd = null;


    /**
     * The reward reaches the listener as onAdClicked, without the RewardItem.
     */
    private void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem rewardItem) {
        if (listener != null) {
            listener.onAdClicked();
        }

    }

    @Override
    protected void requestAd() {
        Log.d(TAG, "Loading RewardedInterstitialAd ad");
        RewardedInterstitialAd.load(context, unitId, buildAdRequest(), new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error.
                super.onAdFailedToLoad(loadAdError);
                // Only the loading flag changes on failure; the held ad reference is left as it
                // was.
                loading.set(false);
                Log.e(getTag(), "onAdFailedToLoad");
                if (listener != null) {
                    listener.onAdFailedToLoad(RewardedInterstitialAdManager.this, loadAdError.getCode());
                }
            }

            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                super.onAdLoaded(ad);
                rewardedInterstitialAd = ad;
                loading.set(false);
                // The content callback is bound to this ad object once per load, so each loaded ad
                // carries its own.
                ad.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        manager.decrementActiveCount();
                        // Clearing the ad before load() means showAd reports false until the next
                        // ad arrives.
                        rewardedInterstitialAd = null;
                        load();
                        if (listener != null) {
                            listener.onAdClosed(RewardedInterstitialAdManager.this);
                        }
                        // Restarts the shared timer so interstitial and app-open shows wait a full
                        // interval after this ad closes.
                        AdManager.getInstance().resetIntervalTimer();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                        // Called when fullscreen content failed to show.
                        rewardedInterstitialAd = null;
                        // No load starts here and the counter is left alone, since it rises only
                        // when the ad shows; the next showAd finds no ad and starts a load.
                        if (listener != null) {
                            listener.onAdMessage(adError.getMessage());
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        manager.incrementActiveCount();
                    }
                });
                Log.d(getTag(), "onAdLoaded");
                if (listener != null) {
                    listener.onAdLoaded(RewardedInterstitialAdManager.this);
                }
            }
        });
    }


    @Override
    public void load() {
        // While a request is pending, later calls return at once, so only one load runs at a time.
        if (loading.get()) {
            return;
        }
        loading.set(true);
        requestAd();
    }

    public void clearAd() {
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd = null;
        }
    }

    public boolean showAd(Activity activity, AdListener listener) {
        Log.d(TAG, "showing BRewardedInterstitialAd");
        // Because the listener is replaced before the check, the load callbacks and the content
        // callback bound at load time report to this listener from now on.
        this.listener = listener;
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.show(activity, this::onUserEarnedReward);
            return true;
        } else {
            load();
        }
        return false;
    }

    protected RewardedInterstitialAdManager(Builder builder) {
        super(builder.context, builder.adUnitId, builder.listener);
    }

    /**
     * These static accessors give code in this package direct access to the held ad.
     */
    static RewardedInterstitialAd getRewardedInterstitialAd(RewardedInterstitialAdManager instance) {
        return instance.rewardedInterstitialAd;
    }

    static void setRewardedInterstitialAd(RewardedInterstitialAdManager instance, RewardedInterstitialAd rewardedInterstitialAd) {
        instance.rewardedInterstitialAd = rewardedInterstitialAd;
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

        public RewardedInterstitialAdManager build() {
            return new RewardedInterstitialAdManager(this);
        }
    }
}
