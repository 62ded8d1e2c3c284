/*
 * Application subclass that installs MultiDex, stores itself for getInstance, initialises
 * AppSettings and builds the AdManager with the app's ad unit ids and a 20-second interval. It
 * also holds state shared across the process: the static video size, the exportCancelled and
 * restored flags, and the ProgressListener that the current progress screen registers in onResume.
 */
package com.dallavan.musicvideomaker;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.dallavan.core.ads.AdManager;
import com.dallavan.musicvideomaker.util.AppSettings;
import com.videochallenge.videophotogrid.piccollage.R;

import listener.ProgressListener;

public class MyApplication extends Application {
    public static final boolean DEBUG = false;
    public static int videoWidth = 720;
    public static int videoHeight = 1280;
    public static boolean exportCancelled = false;

    public static boolean restored = false;

    private static MyApplication instance = null;
    public boolean adShown = false;
    public int minIndex = Integer.MAX_VALUE;
    public int selectedIndex = -1;
    private ProgressListener progressListener;
    private String outputPath = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext so classes in the secondary dex files
        // can be loaded before onCreate runs.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = MyApplication.this;
        AppSettings.init(this);
        // Same ad settings as the fallback in SplashActivity. SplashActivity builds its own
        // manager only if none exists.
        new AdManager.Builder(this)
                .setAppOpenEnabled(true)
                .setInterstitialId(getString(R.string.admob_full_id))
                .setAppOpenId(getString(R.string.app_open_ad_id))
                .setNativeId(getString(R.string.ad_native_advanced_id))
                .setRewardedId(getString(R.string.admob_rewarded_id))
                .setIntervalSeconds(20)
                .build();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
