/*
 * Splash screen. onCreate initialises FrameConfigUtils, builds an AdManager with the same settings
 * as MyApplication only when none exists yet, starts loading ads, and opens MainActivity after two
 * seconds, then finishes. Back is ignored while it shows, and the Lottie animation pauses in
 * onStop and resumes in onRestart.
 */
package com.dallavan.musicvideomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.dallavan.core.ads.AdManager;
import com.dallavan.musicvideomaker.util.FrameConfigUtils;
import com.videochallenge.videophotogrid.piccollage.R;

public class SplashActivity extends AppCompatActivity {

    private LottieAnimationView splashView;

    private void goToMain() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FrameConfigUtils.init(this);
        // Builds a manager only when none exists, so one built in MyApplication.onCreate is
        // reused.
        if (AdManager.getInstance() == null) {
            new AdManager.Builder(getApplication())
                    .setAppOpenEnabled(true)
                    .setInterstitialId(getString(R.string.admob_full_id))
                    .setAppOpenId(getString(R.string.app_open_ad_id))
                    .setNativeId(getString(R.string.ad_native_advanced_id))
                    .setRewardedId(getString(R.string.admob_rewarded_id))
                    .setIntervalSeconds(20)
                    .build();
        }
        AdManager.getInstance().loadAds();

        // The two-second delay does not wait for the ads to finish loading.
        new Handler().postDelayed(this::goToMain, 2000);
        // onStop and onRestart use this view to pause and resume the animation.
        splashView = findViewById(R.id.im_splash);
    }

    /**
     * The empty body swallows Back, so the splash cannot be left before goToMain runs.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        splashView.resumeAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        splashView.pauseAnimation();
    }
}
