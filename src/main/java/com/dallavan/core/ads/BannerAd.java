/*
 * Wraps an AdMob AdView in a container supplied by the caller. A nested Builder carries the
 * context, unit id, size, container and listener. The constructor adds the view to the container
 * and hides both until a load succeeds. BaseAd.load blocks a second request while one is pending
 * and then calls requestAd, which hands a request to the view. The anonymous ad listener clears
 * the shared loading flag on success and on failure, shows the view and container only while the
 * disable preference is off, and passes the result on to the app's listener. Two static helpers
 * compute adaptive banner sizes.
 */
package com.dallavan.core.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAd extends BaseAd {

    private final ViewGroup container;
    private final AdView adView;

    private BannerAd(Builder builder) {
        super(Builder.getContext(builder), Builder.getUnitId(builder), Builder.getListener(builder));
        container = Builder.getContainer(builder);
        listener = Builder.getListener(builder);
        adView = new AdView(context);
        // AdView needs both the size and the unit id before loadAd, so they are set here, right
        // after creation.
        adView.setAdSize(Builder.getAdSize(builder));
        adView.setAdUnitId(unitId);
        // The view is full width with wrapped height and centred horizontally, so a banner
        // narrower than the container sits in the middle.
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        childParams.gravity = Gravity.CENTER_HORIZONTAL;
        adView.setLayoutParams(childParams);
        container.addView(adView);
        // Both start GONE so no empty strip is reserved before an ad arrives. onAdLoaded is the
        // only place that makes the container visible again.
        container.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
        adView.setAdListener(new com.dallavan.core.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Clearing loading lets a later load() call try again after a failure.
                loading.set(false);
                if (listener != null) {
                    listener.onAdFailedToLoad(BannerAd.this, loadAdError.getCode());
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loading.set(false);
                // The disable preference is checked again here because it may have been set after
                // the request went out. In that case the ad stays hidden and the listener is not
                // told.
                if (isAdDisabled(context))
                    return;
                // The view and the container are reached through the outer instance via the static
                // accessors below.
                getAdView(BannerAd.this).setVisibility(View.VISIBLE);
                getContainer(BannerAd.this).setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onAdLoaded(BannerAd.this);
                }
            }
        });
    }

    @Override
    protected void requestAd() {
        // Skips the request when ads are disabled. buildAdRequest from BaseAd supplies a plain
        // request unless a subclass overrides it.
        if (isAdDisabled(context))
            return;
        adView.loadAd(buildAdRequest());
    }

    /**
     * Every setter returns the same builder for chaining, and build passes the fields to the
     * constructor as they are. The constructor calls addView on the container at once, so
     * setContainer must come before build.
     */
    public static class Builder {

        private final Context context;
        private ViewGroup container;
        private String unitId;
        private AdSize adSize;
        private AdListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Static package-level getters let the outer constructor read the builder's private
         * fields.
         */
        static AdListener getListener(Builder builder) {
            return builder.listener;
        }

        static String getUnitId(Builder builder) {
            return builder.unitId;
        }

        static Context getContext(Builder builder) {
            return builder.context;
        }

        static ViewGroup getContainer(Builder builder) {
            return builder.container;
        }

        static AdSize getAdSize(Builder builder) {
            return builder.adSize;
        }

        public BannerAd build() {
            return new BannerAd(Builder.this);
        }

        public Builder setListener(AdListener listener) {
            this.listener = listener;
            return Builder.this;
        }

        public Builder setUnitId(String unitId) {
            this.unitId = unitId;
            return Builder.this;
        }

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return Builder.this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return Builder.this;
        }
    }

    /**
     * Inline adaptive banner at a fixed width of 320 dp, with its height chosen for the current
     * orientation.
     */
    public static AdSize getBannerSize(Context context) {
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, 320);
    }

    /**
     * Only the ad view is hidden; the container keeps its visibility.
     */
    public void hide() {
        adView.setVisibility(View.GONE);
    }

    /**
     * Always returns true. The banner becomes visible only if an earlier successful load already
     * made the container visible.
     */
    public boolean show() {
        adView.setVisibility(View.VISIBLE);
        return true;
    }

    static AdView getAdView(BannerAd bannerAd) {
        return bannerAd.adView;
    }

    static ViewGroup getContainer(BannerAd bannerAd) {
        return bannerAd.container;
    }

    /**
     * Converts the screen width from pixels to dp for an anchored adaptive banner. For example,
     * 1080 px at density 2.625 gives 1080 / 2.625 = 411.43, which is truncated to 411 dp.
     */
    public static AdSize getAdaptiveSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

}
