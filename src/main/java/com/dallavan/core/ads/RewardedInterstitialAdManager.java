package com.dallavan.core.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import b.m0_2;

import com.google.android.gms.ads.n_2;

/**
 * Rewarded-interstitial format; its screen callbacks are attached as soon as the ad loads, not
 * when it is shown.
 */
public class RewardedInterstitialAdManager extends BaseAd {
    private static final String TAG = "j";
    private a3.a_2 rewardedInterstitialAd = null;


    private void onUserEarnedReward(com.google.android.gms.ads.rewarded.b_2 rewardItem) {
        if (listener != null) {
            listener.onAdClicked();
        }

    }

    @Override
    protected void requestAd() {
        Log.d(TAG, "Loading RewardedInterstitialAd ad");
        a3.a_2.h(context, unitId, buildAdRequest(), new a3.b_2() {
            @Override
            public void a(@m0_2 n_2 loadAdError) {
                // Handle the error.
                super.a(loadAdError);
                // Failure leaves any earlier ad reference in place.
                loading.set(false);
                Log.e(getTag(), "onAdFailedToLoad");
                if (listener != null) {
                    listener.onAdFailedToLoad(RewardedInterstitialAdManager.this, loadAdError.b());
                }
            }

            @Override
            public void b(@m0_2 a3.a_2 ad) {
                // The parent is passed the previously held ad, not the newly loaded one.
                super.b(rewardedInterstitialAd);
                rewardedInterstitialAd = ad;
                loading.set(false);
                ad.j(new com.google.android.gms.ads.m_2() {
                    @Override
                    public void b() {
                        // Called when fullscreen content is dismissed.
                        manager.decrementActiveCount();
                        // Cleared on dismissal so the next showAd triggers a fresh load.
                        rewardedInterstitialAd = null;
                        load();
                        if (listener != null) {
                            listener.onAdClosed(RewardedInterstitialAdManager.this);
                        }
                        AdManager.getInstance().resetIntervalTimer();
                    }

                    @Override
                    public void c(@m0_2 com.google.android.gms.ads.a_2 adError) {
                        // Called when fullscreen content failed to show.
                        rewardedInterstitialAd = null;
                        if (listener != null) {
                            listener.onAdMessage(adError.d());
                        }
                    }

                    @Override
                    public void e() {
                        manager.incrementActiveCount();
                    }
                });
                Log.d(getTag(), "onAdLoaded");
            }
        });
    }


    @Override
    public void load() {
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
        // The new listener also receives the screen callbacks attached at load time, since they
        // read the field.
        this.listener = listener;
        if (rewardedInterstitialAd != null) {
            // There is no active-count or interval check before showing.
            rewardedInterstitialAd.o(activity, this::onUserEarnedReward);
            return true;
        } else {
            load();
        }
        return false;
    }

    protected RewardedInterstitialAdManager(Builder builder) {
        super(builder.context, builder.adUnitId, builder.listener);
    }

    static a3.a_2 getRewardedInterstitialAd(RewardedInterstitialAdManager instance) {
        return instance.rewardedInterstitialAd;
    }

    static void setRewardedInterstitialAd(RewardedInterstitialAdManager instance, a3.a_2 rewardedInterstitialAd) {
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
