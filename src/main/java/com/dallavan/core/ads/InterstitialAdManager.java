package com.dallavan.core.ads;

import android.app.Activity;
import android.content.Context;

import b.m0_2;

import com.google.android.gms.ads.n_2;

/**
 * Interstitial format built on BaseAd; the loaded ad is dropped as soon as it opens, so each load
 * gives one show.
 */
public class InterstitialAdManager extends BaseAd {
    private x2.a_2 interstitialAd;
    private final Object adLock = new Object();

    protected InterstitialAdManager(Builder builder) {
        super(builder.context, builder.adUnitId, builder.listener);
    }

    public interface DismissCallback {
        void onDismissed();
    }

    public static class Builder {
        private final Context context;
        private String adUnitId;
        private BaseAd.AdListener listener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setListener(BaseAd.AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public InterstitialAdManager build() {
            return new InterstitialAdManager(this);
        }
    }

    @Override
    protected void requestAd() {
        if (isAdDisabled(context)) {
            return;
        }
        x2.a_2.e(context, unitId, buildAdRequest(), new x2.b_2() {

            @Override
            public void a(@m0_2 n_2 loadAdError) {
                super.a(loadAdError);
                // On failure the reference is cleared and the loading flag reset, so the next
                // load() can try again.
                InterstitialAdManager.this.interstitialAd = null;
                loading.set(false);

                synchronized (adLock) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(InterstitialAdManager.this, loadAdError.b());
                    }
                }
            }

            @Override
            public void b(@m0_2 x2.a_2 ad) {
                super.b(ad);
                InterstitialAdManager.this.interstitialAd = ad;
                loading.set(false);

                synchronized (adLock) {
                    if (listener != null) {
                        listener.onAdLoaded(InterstitialAdManager.this);
                    }
                }
            }

        });
    }

    protected void clearAd() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    public boolean isAdReady() {
        if (interstitialAd == null) {
            load();
            return false;
        }
        return true;
    }

    public boolean showAd(Activity activity, DismissCallback callback) {
        // Disabled ads stop the show but leave the loaded ad in place.
        if (isAdDisabled(context)) return false;
        if (interstitialAd != null) {
            interstitialAd.f(new com.google.android.gms.ads.m_2() {
                @Override
                public void b() {
                    super.b();
                    loading.set(false);
                    manager.decrementActiveCount();

                    synchronized (adLock) {
                        if (listener != null) {
                            listener.onAdClosed(InterstitialAdManager.this);
                        }
                        // A reload is started right after dismissal, so a new ad can be ready for
                        // the next show.
                        load();
                    }
                    if (callback != null) {
                        callback.onDismissed();
                    }
                }

                @Override
                public void c(@m0_2 com.google.android.gms.ads.a_2 adError) {
                    super.c(adError);
                    // A show failure reports dismissal only; the active count was never raised, so
                    // it is not lowered here.
                    if (callback != null) {
                        callback.onDismissed();
                    }
                }

                @Override
                public void e() {
                    super.e();

                    if (listener != null) {
                        listener.onAdOpened(InterstitialAdManager.this);
                    }
                    // Clearing on open makes the same ad unusable for a second show.
                    interstitialAd = null;
                }
            });
            // The count is raised just after the show request rather than in e(), so it is already
            // raised even if opening later fails.
            if (manager.getActiveCount() == 0) {
                interstitialAd.i(activity);
                manager.incrementActiveCount();
                return true;
            } else {
                // Blocked by another ad on screen; the held ad is kept, and load() is called
                // anyway.
                load();
            }
        } else {
            load();
        }
        return false;
    }

}
