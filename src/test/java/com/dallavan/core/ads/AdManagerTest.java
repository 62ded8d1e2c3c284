/*
 * Checks how the ad layer behaves when no ad can be loaded. Each test builds its ads from the
 * app's own unit ids with a plain Application, then runs the main looper so the posted load
 * results arrive. The shared listener records every reported load failure as the reporting
 * object's class name and reason, and the tests assert on that list. The tests expect two things:
 * a show call with nothing loaded returns false and still runs the caller's callback, and it
 * requests a fresh load.
 */
package com.dallavan.core.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// A plain Application: these tests build what they need themselves.
@Config(application = Application.class)
public class AdManagerTest {
    /** "Class:code" of each load failure reported. */
    private final List<String> failures = new ArrayList<>();
    /**
     * Only load failures matter here, so every other callback is left empty.
     */
    private final RewardedAd.AdListener recorder = new RewardedAd.AdListener() {
        @Override
        public void onAdLoaded(Object ad) {
        }

        @Override
        public void onAdClosed(Object ad) {
        }

        @Override
        public void onAdOpened(Object ad) {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdFailedToLoad(Object ad, int reason) {
            // The object passed in is whoever reports the failure, so the recorded names are
            // per-format manager classes or BannerAd, as the assertions show.
            failures.add(ad.getClass().getSimpleName() + ":" + reason);
        }

        @Override
        public void onAdMessage(String message) {
        }
    };

    /** Built with MyApplication's calls. */
    private AdManager buildManager() {
        Application app = RuntimeEnvironment.getApplication();
        // The interval of 20 seconds is the one the interval test passes to
        // showInterstitialAfterIntervalWithCallback.
        AdManager manager = new AdManager.Builder(app)
                .setAppOpenEnabled(true)
                .setInterstitialId(app.getString(R.string.admob_full_id))
                .setAppOpenId(app.getString(R.string.app_open_ad_id))
                .setNativeId(app.getString(R.string.ad_native_advanced_id))
                .setRewardedId(app.getString(R.string.admob_rewarded_id))
                .setIntervalSeconds(20)
                .build();
        manager.setListener(recorder);
        return manager;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadAdsReportsNoFillOfEachFormatOnTheMainThread() {
        AdManager manager = buildManager();
        manager.loadAds();
        // Nothing is reported synchronously; the failures arrive only once the main looper runs
        // the posted results.
        assertTrue(failures.isEmpty());
        idle();
        // This asserts the reporting order as well: app open, then interstitial, then rewarded,
        // each with reason 3.
        assertEquals(Arrays.asList("AppOpenAdManager:3", "InterstitialAdManager:3", "RewardedAdManager:3"), failures);
    }

    @Test
    public void showsWithoutAnAdDeclineSoTheCallerGoesOnAndLoadAgain() {
        AdManager manager = buildManager();
        manager.loadAds();
        idle();
        // Cleared so that the list at the end holds only the loads triggered by the show calls
        // below.
        failures.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        manager.showAppOpenAd(activity);
        assertFalse(manager.isInterstitialReady());
        assertFalse(manager.showInterstitialOrForce(activity, true));
        // Inside the interval the dismiss callback runs at once, so the caller's next step happens.
        boolean[] dismissed = {false};
        assertFalse(manager.showInterstitialWithCallback(activity, () -> dismissed[0] = true));
        assertTrue(dismissed[0]);
        // FrameFragment shows its "no ad" toast on false.
        assertFalse(manager.showRewardedAd(activity, recorder));
        // No format is counted as active, because nothing was shown.
        assertEquals(0, manager.getActiveCount());

        // A failed load leaves no format stuck in "loading": each show above asked again.
        idle();
        // Each of the three show calls requested a new load, so each format fails once more, in
        // the same order as the first load.
        assertEquals(Arrays.asList("AppOpenAdManager:3", "InterstitialAdManager:3", "RewardedAdManager:3"), failures);
    }

    @Test
    public void intervalShowThatShowsNothingCallsBack() {
        AdManager manager = buildManager();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] dismissed = {0};
        // No interstitial manager yet: this call makes and loads it.
        assertFalse(manager.showInterstitialAfterIntervalWithCallback(activity, 20, () -> dismissed[0]++));
        // The callback ran synchronously during the call, even though the call returned false.
        assertEquals(1, dismissed[0]);
        idle();
        // The interval has passed, but no ad has loaded.
        assertFalse(manager.showInterstitialWithCallback(activity, () -> dismissed[0]++));
        // Each call that shows nothing runs its callback exactly once, so the counter steps 1, 2,
        // 3.
        assertEquals(2, dismissed[0]);
        // After the reset the interval counts from now, so this call is inside the 20 seconds and
        // still must call back.
        manager.resetIntervalTimer();
        assertFalse(manager.showInterstitialAfterIntervalWithCallback(activity, 20, () -> dismissed[0]++));
        assertEquals(3, dismissed[0]);
    }

    @Test
    public void bannerStaysHiddenWhenNoAdFills() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        BannerAd banner = new BannerAd.Builder(activity)
                .setContainer(container)
                .setUnitId(activity.getString(R.string.admob_banner_id))
                .setAdSize(BannerAd.getAdaptiveSize(activity))
                .setListener(recorder)
                .build();
        banner.load();
        idle();
        assertEquals(Arrays.asList("BannerAd:3"), failures);
        // A failed banner load leaves its container GONE, so no empty space is left on screen.
        assertEquals(View.GONE, container.getVisibility());
        // Loading again asks again.
        banner.load();
        idle();
        assertEquals(Arrays.asList("BannerAd:3", "BannerAd:3"), failures);
    }
}
