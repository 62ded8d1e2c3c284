/*
 * Loads and shows one interstitial ad at a time on top of the BaseAd lifecycle, which sends its
 * requests through requestAd here. A loaded ad is held until it opens and is then dropped, and
 * dismissal starts the next load, so showAd finds either a ready ad or sets off a fetch. Shows are
 * coordinated through the owning AdManager's active counter, and every path that shows nothing
 * still runs the caller's dismiss callback.
 */
package com.dallavan.core.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager extends BaseAd {
    /**
     * The ad ready to show: set by a successful load, and cleared by a failed load, by clearAd,
     * and as soon as the ad opens.
     */
    private InterstitialAd interstitialAd;
    /**
     * Serializes calls into the listener from the load and dismissal callbacks.
     */
    private final Object adLock = new Object();

    protected InterstitialAdManager(Builder builder) {
        super(builder.context, builder.adUnitId, builder.listener);
    }

    /**
     * Called once per showAd request when the caller may go on: after dismissal, after a failed
     * show, or at once when nothing is shown.
     */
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
        // While ads are disabled, no request is sent.
        if (isAdDisabled(context)) {
            return;
        }
        InterstitialAd.load(context, unitId, buildAdRequest(), new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load leaves no ad, so isAdReady reports false and asks for another
                // load.
                InterstitialAdManager.this.interstitialAd = null;
                loading.set(false);

                synchronized (adLock) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(InterstitialAdManager.this, loadAdError.getCode());
                    }
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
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

    /**
     * With no ad held, asking for readiness also starts a load, so polling this method keeps a
     * request going.
     */
    public boolean isAdReady() {
        if (interstitialAd == null) {
            load();
            return false;
        }
        return true;
    }

    public boolean showAd(Activity activity, DismissCallback callback) {
        // With ads disabled, the callback still fires so the caller's flow is not blocked.
        if (isAdDisabled(context)) {
            if (callback != null) callback.onDismissed();
            return false;
        }
        if (interstitialAd != null) {
            // The content callback is attached on every attempt that finds an ad, even one that
            // the active check below then turns down.
            interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    loading.set(false);
                    // Balances the increment made right after the show request.
                    manager.decrementActiveCount();

                    synchronized (adLock) {
                        if (listener != null) {
                            listener.onAdClosed(InterstitialAdManager.this);
                        }
                        // The next ad is requested right after dismissal, inside the lock together
                        // with the listener call.
                        load();
                    }
                    if (callback != null) {
                        callback.onDismissed();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // The count was raised with the show request, so a failed show lowers it again.
                    manager.decrementActiveCount();
                    if (callback != null) {
                        callback.onDismissed();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();

                    if (listener != null) {
                        listener.onAdOpened(InterstitialAdManager.this);
                    }
                    // The ad is dropped as soon as it opens, so a second showAd cannot show the
                    // same object again.
                    interstitialAd = null;
                }
            });
            // The count is raised just after the show request rather than when the ad opens; a
            // failed show lowers it again.
            if (manager.getActiveCount() == 0) {
                interstitialAd.show(activity);
                manager.incrementActiveCount();
                return true;
            } else {
                // Another full-screen ad is up, so nothing is shown; a load is requested, and the
                // callback below lets the caller continue.
                load();
            }
        } else {
            load();
        }
        // Nothing is shown, so the caller goes on at once.
        if (callback != null) callback.onDismissed();
        return false;
    }

}
