/*
 * Coordinates several full-screen ad formats behind one object that is built through the nested
 * Builder. The constructor starts the Mobile Ads SDK, creates the app-open manager if it is
 * enabled, and records the first built object as the shared instance. loadAds then creates and
 * loads the interstitial and any enabled rewarded formats, each wired back to this object as both
 * event listener and manager. Events from every format pass through here to the single listener
 * set with setListener. Two values are shared across formats: the active-ad counter, which format
 * managers raise on show and lower on dismiss, and the last-shown timestamp, which gates
 * interstitial and app-open shows by the configured interval.
 */
package com.dallavan.core.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each format it creates uses this object as its listener, so these onAd callbacks are the one
 * place where ad events reach the outside listener and where a close restarts the interval timer.
 */
public class AdManager implements BaseAd.AdListener {
    /**
     * Holds the first AdManager ever built; getInstance returns null before that, and later builds
     * do not replace it.
     */
    private static AdManager instance;
    private final String appId;
    private final String interstitialId;
    private final String rewardedId;
    private final String rewardedInterstitialId;
    private final String nativeId;
    private final String appOpenId;
    private final Context context;
    private final boolean rewardedEnabled;
    private final boolean rewardedInterstitialEnabled;
    /**
     * Minimum gap between shows in milliseconds; with the default 0, any positive elapsed time
     * passes the checks below.
     */
    private int intervalMillis = 0;
    /**
     * Time of the last show or close; starting at 0 makes the first interval check pass, because
     * the elapsed time then equals the current epoch time.
     */
    private long lastShownMillis = 0;

    /**
     * Number of full-screen ads currently on screen across all formats; the interstitial and
     * app-open managers show nothing while it is above zero.
     */
    private final AtomicInteger activeCount = new AtomicInteger(0);

    private InterstitialAdManager interstitialAd;
    private RewardedAdManager rewardedAd;
    private RewardedInterstitialAdManager rewardedInterstitialAd;
    private AppOpenAdManager appOpenAdManager;
    private BaseAd.AdListener listener;


    private AdManager(Builder builder) {
        appId = builder.appId;
        interstitialId = builder.interstitialId;
        rewardedId = builder.rewardedId;
        rewardedInterstitialId = builder.rewardedInterstitialId;
        nativeId = builder.nativeId;
        appOpenId = builder.appOpenId;
        context = builder.application;
        // For example, setIntervalSeconds(30) gives 30000 ms here.
        intervalMillis = builder.intervalSeconds * 1000;
        rewardedEnabled = builder.rewardedEnabled;
        rewardedInterstitialEnabled = builder.rewardedInterstitialEnabled;
        MobileAds.initialize(context, AdManager::onInitComplete);
        MobileAds.setAppMuted(builder.testMode);
        // The app-open manager exists only when it was enabled in the builder; every app-open
        // method below does nothing while it is null.
        if (builder.appOpenEnabled) {
            appOpenAdManager = new AppOpenAdManager(builder.application, appOpenId, builder.orientation);
            appOpenAdManager.setListener(this);
            appOpenAdManager.setManager(this);
        }
        if (instance == null) {
            instance = this;
        }
    }


    private static void onInitComplete(InitializationStatus status) {
        // The initialization status is not used.
    }

    public void setListener(BaseAd.AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(Object ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailedToLoad(Object ad, int errorCode) {
        if (listener != null) {
            listener.onAdFailedToLoad(ad, errorCode);
        }
    }

    @Override
    public void onAdClosed(Object ad) {
        if (listener != null) {
            listener.onAdClosed(ad);
        }
        // The timer restarts after the outside listener has run, so the interval is measured from
        // when an ad was closed, not from when it opened.
        lastShownMillis = System.currentTimeMillis();
    }

    @Override
    public void onAdOpened(Object ad) {
        if (listener != null) {
            listener.onAdOpened(ad);
        }
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdMessage(String message) {
        if (listener != null) {
            listener.onAdMessage(message);
        }
    }

    /**
     * The app-open manager uses this as its interval gate. A true result also restarts the timer,
     * so the call consumes the slot: two calls in a row with a 30 s interval give true, then
     * false. Locking on this matches the interstitial show methods, so a check and its timestamp
     * update cannot interleave with theirs.
     */
    public boolean isIntervalElapsed() {
        synchronized (this) {
            long elapsedSinceLastShown = System.currentTimeMillis() - lastShownMillis;
            if (elapsedSinceLastShown > intervalMillis) {
                lastShownMillis = System.currentTimeMillis();
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Drops the interstitial and both rewarded managers so that the next loadAds builds and loads
     * fresh ones; the app-open manager is kept.
     */
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.clearAd();
            interstitialAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd.clearAd();
            rewardedAd = null;
        }
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.clearAd();
            rewardedInterstitialAd = null;
        }
    }

    /**
     * Before loadAds has run, asking starts the loading and reports false; after that, readiness
     * comes from the interstitial manager, which itself starts a load when it holds no ad.
     */
    public boolean isInterstitialReady() {
        if (interstitialAd == null) {
            loadAds();
            return false;
        }
        return interstitialAd.isAdReady();
    }

    /**
     * Each format object is created and loaded only once here; later calls only retry the app-open
     * load, which returns early while a fresh ad is held. Reloading after a show is left to the
     * format managers. Rewarded formats are built only if their id was set in the builder.
     */
    public void loadAds() {
        if (appOpenAdManager != null) {
            appOpenAdManager.loadAd();
        }
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAdManager.Builder(context)
                    .setAdUnitId(interstitialId)
                    .setListener(AdManager.this)
                    .build();
            interstitialAd.setManager(this);
            interstitialAd.load();
        }
        if (rewardedEnabled) {
            if (rewardedAd == null) {
                rewardedAd = new RewardedAdManager.Builder(context)
                        .setListener(AdManager.this)
                        .setAdUnitId(rewardedId)
                        .build();
                rewardedAd.setManager(this);
                rewardedAd.load();
            }
        }
        if(rewardedInterstitialEnabled){
            if (rewardedInterstitialAd == null) {
                rewardedInterstitialAd = new RewardedInterstitialAdManager.Builder(context)
                        .setListener(AdManager.this)
                        .setAdUnitId(rewardedInterstitialId)
                        .build();
                rewardedInterstitialAd.setManager(this);
                rewardedInterstitialAd.load();
            }
        }
    }

    public void setAppOpenCallback(AppOpenAdManager.AppOpenCallback callback) {
        if (appOpenAdManager != null) {
            appOpenAdManager.setCallback(callback);
        }
    }

    public void showAppOpenAd(Activity activity) {
        if (appOpenAdManager != null) {
            appOpenAdManager.showAdIfAvailable(activity);
        }
    }

    /**
     * Shows only once the configured interval has passed; the nested synchronized call is allowed
     * because Java monitors are reentrant.
     */
    public boolean showInterstitial(Activity activity) {
        synchronized (this) {
            return AdManager.this.showInterstitialOrForce(activity, false);
        }
    }

    /**
     * The interval comes from the argument rather than the builder; for example, 60 requires more
     * than 60000 ms since the last show or close.
     */
    public boolean showInterstitialAfterInterval(Activity activity, int intervalSeconds) {
        return showInterstitialAfterIntervalWithCallback(activity, intervalSeconds, null);
    }

    public boolean showInterstitialAfterIntervalWithCallback(Activity activity, int intervalSeconds, InterstitialAdManager.DismissCallback callback) {
        synchronized (this) {
            // With no interstitial object yet, a load is started and the callback fires at once so
            // the caller's flow goes on.
            if (interstitialAd == null) {
                loadAds();
                if (callback != null) callback.onDismissed();
                return false;
            } else {
                long elapsedSinceLastShown = System.currentTimeMillis() - lastShownMillis;
                // The timestamp is set before the show attempt, so even if the interstitial
                // manager then declines (another ad is active or no ad is loaded), the next
                // interval still counts from now.
                if (elapsedSinceLastShown > intervalSeconds * 1000) {
                    lastShownMillis = System.currentTimeMillis();
                    return interstitialAd.showAd(activity, callback);
                } else {
                    if (callback != null) callback.onDismissed();
                    return false;
                }
            }
        }
    }

    public boolean showInterstitialWithCallback(Activity activity, InterstitialAdManager.DismissCallback callback) {
        synchronized (this) {
            return AdManager.this.showInterstitialAd(activity, false, callback);
        }
    }

    public boolean showInterstitialOrForce(Activity activity, boolean force) {
        return showInterstitialAd(activity, force, null);
    }

    /**
     * On every path that shows nothing, the callback is still invoked so the caller can go on.
     */
    public boolean showInterstitialAd(Activity activity, boolean force, InterstitialAdManager.DismissCallback callback) {
        synchronized (this) {
            if (interstitialAd == null) {
                loadAds();
                if (callback != null) callback.onDismissed();
                return false;
            } else {
                // A forced show skips the interval check but still restarts the timer, and it
                // still depends on the interstitial manager, which refuses while another ad is
                // active.
                if (force) {
                    lastShownMillis = System.currentTimeMillis();

                    return interstitialAd.showAd(activity, callback);
                } else {
                    long elapsedSinceLastShown = System.currentTimeMillis() - lastShownMillis;
                    // With intervalMillis 30000, a close at time T and a call at T+20000 gives
                    // 20000, which is not above 30000, so the callback fires and false is
                    // returned; at T+31000 the show is attempted.
                    if (elapsedSinceLastShown > intervalMillis) {
                        lastShownMillis = System.currentTimeMillis();

                        return interstitialAd.showAd(activity, callback);
                    } else {
                        if (callback != null) callback.onDismissed();
                        return false;
                    }
                }
            }
        }
    }

    /**
     * The given listener replaces the rewarded manager's own listener, so after this call its
     * events go to that listener instead of through this object. If rewarded is not enabled or
     * loadAds has not run, this returns false and starts nothing.
     */
    public boolean showRewardedAd(Activity activity, BaseAd.AdListener listener) {
        if (rewardedAd != null) {
            return rewardedAd.showAd(activity, listener);
        }
        return false;
    }

    /**
     * The same listener replacement as in showRewardedAd applies to the rewarded interstitial
     * manager.
     */
    public boolean showRewardedInterstitialAd(Activity activity, BaseAd.AdListener listener) {
        if (rewardedInterstitialAd != null) {
            return rewardedInterstitialAd.showAd(activity, listener);
        }
        return false;
    }

    public static void initializeAds(Context context) {
        BaseAd.disableAd(context);
    }

    public static void initializeAdsAsync(Context context) {
        BaseAd.enableAd(context);
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * The interstitial and app-open managers consult this same BaseAd flag before loading or
     * showing.
     */
    public static boolean isAdsDisabled(Context context) {
        return BaseAd.isAdDisabled(context);
    }

    /**
     * Collects ids and switches before construction; build is the step that starts the SDK and
     * claims the shared instance.
     */
    public static class Builder {
        private final Application application;
        private String appId;
        private String interstitialId;
        private String rewardedId;
        private String rewardedInterstitialId;
        private String nativeId;
        private String appOpenId;
        /**
         * Passed unchanged to the app-open manager, which gives it to its load request as the
         * orientation.
         */
        private int orientation = 1;
        private int intervalSeconds = 0;
        private boolean appOpenEnabled = false;
        private boolean rewardedInterstitialEnabled = false;
        private boolean rewardedEnabled = false;
        private boolean testMode = false;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setTestMode(boolean test) {
            this.testMode = test;
            return this;
        }

        public Builder setIntervalSeconds(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
            return this;
        }

        public Builder setAppOpenEnabled(boolean enabled) {
            this.appOpenEnabled = enabled;
            return this;
        }

        /**
         * Setting an id is what enables the rewarded format; there is no separate switch.
         */
        public Builder setRewardedId(String rewardedId) {
            this.rewardedEnabled = true;
            this.rewardedId = rewardedId;
            return this;
        }

        /**
         * Setting this id is likewise the only way to enable the rewarded interstitial format.
         */
        public Builder setRewardedInterstitialId(String rewardedId) {
            this.rewardedInterstitialEnabled = true;
            this.rewardedInterstitialId = rewardedId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setInterstitialId(String interstitialId) {
            this.interstitialId = interstitialId;
            return this;
        }

        public Builder setNativeId(String nativeId) {
            this.nativeId = nativeId;
            return this;
        }

        public Builder setAppOpenId(String appOpenId) {
            this.appOpenId = appOpenId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public AdManager build() {
            return new AdManager(this);
        }
    }


    /**
     * The rewarded formats call this on dismissal, so an interstitial or app-open ad waits a full
     * interval after a rewarded one.
     */
    public void resetIntervalTimer() {
        lastShownMillis = System.currentTimeMillis();
    }

    /**
     * Each format manager lowers the count on dismissal, and the interstitial also lowers it on a
     * failed show; 0 means no full-screen ad is up.
     */
    public void decrementActiveCount() {
        activeCount.set(activeCount.get() - 1);
    }

    public void incrementActiveCount() {
        activeCount.set(activeCount.get() + 1);
    }

    public int getActiveCount() {
        return activeCount.get();
    }

    /**
     * Null until loadAds runs, and null again after destroy.
     */
    public InterstitialAdManager getInterstitialAd() {
        return interstitialAd;
    }


    /**
     * The native id is only stored and returned; nothing in this class loads native ads.
     */
    public String getNativeId() {
        return nativeId;
    }


}
