package com.dallavan.core.ads;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads and shows one app-open ad, keeps it for at most 4 hours, and reloads after each dismissal.
 */
public class AppOpenAdManager {
    private static final String TAG = "AppOpenAdManager";
    private AppOpenAd appOpenAd = null;
    private final Application application;
    private final String adUnitId;
    private BaseAd.AdListener listener;
    private AdManager manager;
    private AppOpenCallback callback;


    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    private long loadTimeMillis = 0;
    /**
     * Constant that represents the orientation for this app open ad.
     */
    private final int orientation;

    /**
     * Callback receiving the results of loading the App Open Ad.
     */
    private final AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Flag that is true if the ad is being shown, false otherwise.
     */
    public static boolean isShowing = false;

    public AppOpenAdManager(Application application, String adUnitId) {
        this(application, adUnitId, 1);
    }

    protected AppOpenAdManager(Application application, String adUnitId, int orientation) {
        this.orientation = orientation;
        this.application = application;
        this.adUnitId = adUnitId;
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has failed to load.
             *
             * @param loadAdError the error.
             */
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (listener != null) {
                    listener.onAdFailedToLoad(AppOpenAdManager.this, loadAdError.getCode());
                }
                Log.d(getTag(), "onAdFailedToLoad");
            }

            /**
             * Called when an app open ad has loaded.
             *
             * @param ad the loaded app open ad.
             */
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                super.onAdLoaded(ad);
                appOpenAd = ad;
                loadTimeMillis = (new Date()).getTime();
                if (listener != null) {
                    listener.onAdLoaded(AppOpenAdManager.this);
                }
                Log.d(getTag(), "onAdLoaded");
            }
        };
    }

    /**
     * Request an ad.
     */
    public void loadAd() {
        // Disabled ads stop loading but do not clear an ad that is already loaded.
        if (AdManager.isAdsDisabled(application)) return;
        // Do not load an ad while an unused, still fresh one is available.
        if (isAdAvailable()) {
            return;
        }
        AppOpenAd.load(application, adUnitId, createAdRequest(), orientation, loadCallback);
        Log.d(TAG, "loadAd");
    }


    public boolean showAdIfAvailable(Activity currentActivity) {

        // If the app open ad is already showing, do not show the ad again.
        if (isShowing || !isAdAvailable()) {
            // Ad not available.
            loadAd();
            return false;
        }

        // Create a full screen content callback to be notified when the ad is shown or dismissed.
        com.google.android.gms.ads.FullScreenContentCallback fullScreenContentCallback =
                new com.google.android.gms.ads.FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        if (listener != null) {
                            listener.onAdClosed(AppOpenAdManager.this);
                        }
                        // The count is raised on show and lowered here so that other formats wait
                        // while this ad is up.
                        manager.decrementActiveCount();
                        // Set the reference to null so isAdAvailable() returns false.
                        appOpenAd = null;
                        isShowing = false;
                        loadAd();
                        if (callback != null) {
                            callback.onAdDismissed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Set the flag to true.
                        isShowing = true;
                        manager.incrementActiveCount();
                        if (listener != null) {
                            listener.onAdOpened(AppOpenAdManager.this);
                        }
                    }
                };
        // The interval check claims the slot and restarts the timer even when the later checks
        // then block the show.
        if (manager.getActiveCount() == 0 && manager.isIntervalElapsed() && !AdManager.isAdsDisabled(application)) {
            // Once markShowStarted has been called, this instance never shows again because
            // nothing resets the flag.
            if (!showStarted.get()) {
                if (currentActivity != null) {
                    appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                    appOpenAd.show(currentActivity);
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded less than maxTimeoutHours ago.
     *
     * @param maxTimeoutHours timeout in hours
     * @return true if the ad was loaded less than maxTimeoutHours ago.
     */
    private boolean isAdFresh(long maxTimeoutHours) {
        // When nothing has loaded yet, loadTimeMillis is 0, so the difference is huge and the ad
        // counts as stale.
        long dateDifference = (new Date()).getTime() - loadTimeMillis;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * maxTimeoutHours));
    }

    /**
     * Check if ad exists and is ready to be shown.
     *
     * @return true if ad exists and is ready to be shown, false otherwise.
     */
    public boolean isAdAvailable() {
        // 4 hours is 14,400,000 ms.
        boolean loadedLessThanHoursAgo = isAdFresh(4);
        return appOpenAd != null && loadedLessThanHoursAgo;
    }

    private final AtomicBoolean showStarted = new AtomicBoolean(false);

    public void markShowStarted() {
        showStarted.set(true);
    }

    public void setListener(BaseAd.AdListener listener) {
        this.listener = listener;
    }

    public void setManager(AdManager manager) {
        this.manager = manager;
    }

    static String getTag() {
        return TAG;
    }

    public interface AppOpenCallback {
        void onAdDismissed();
    }

    public void setCallback(AppOpenCallback callback) {
        this.callback = callback;
    }


}
