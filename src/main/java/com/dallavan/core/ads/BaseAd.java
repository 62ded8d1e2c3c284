/*
 * Base for ad wrappers. It holds the context, unit id, listener and an optional manager, plus one
 * app-wide on/off switch stored as a boolean in private SharedPreferences. load() returns early
 * when the switch is off or a request is already pending. Otherwise it sets the shared loading
 * flag and calls the subclass's requestAd, and the subclass must clear the flag when its request
 * ends. disableAd and enableAd write the switch with apply, and isAdDisabled reads it.
 */
package com.dallavan.core.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdRequest;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAd {
    private static final String PREFS_NAME = "com.ad_base.prefs";
    private static final String KEY_DISABLE_AD = "com.ad_base.prefs.disable_ad";
    protected Context context;
    protected String unitId;
    /**
     * While this is true, load() does nothing. Subclass callbacks set it back to false when a
     * request succeeds or fails.
     */
    protected AtomicBoolean loading = new AtomicBoolean(false);
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    protected AdListener listener;
    protected AdManager manager;

    protected BaseAd(Context context, String unitId, AdListener listener) {
        this.context = context;
        this.unitId = unitId;
        this.listener = listener;
    }

    protected static void disableAd(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_DISABLE_AD, true);
        editor.apply();
    }

    protected static void enableAd(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_DISABLE_AD, false);
        editor.apply();
    }

    public void load() {
        if (isAdDisabled(context)) {
            return;
        }
        if (loading.get())
            return;
        // The flag is set before requestAd, so a callback that clears it during the request leaves
        // it false afterwards.
        loading.set(true);
        requestAd();
    }

    public interface AdListener {
        void onAdLoaded(Object ad);

        void onAdClosed(Object ad);

        void onAdOpened(Object ad);

        void onAdClicked();

        void onAdFailedToLoad(Object ad, int reason);

        void onAdMessage(String message);
    }

    /**
     * A null context or a missing key counts as enabled.
     */
    protected static boolean isAdDisabled(Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            return prefs.getBoolean(KEY_DISABLE_AD, false);
        }
        return false;
    }

    protected abstract void requestAd();

    /**
     * Subclasses can override this to customise the request. The default request carries no
     * extras.
     */
    protected AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void destroy() {
        destroyed.set(true);
    }

    public void setManager(AdManager manager) {
        this.manager = manager;
    }
}
