/*
 * Loads one native ad with the Google Mobile Ads loader and places it in a FrameLayout container.
 * load first empties the container and puts in the loading layout, if one is set. The loader then
 * calls back either showAd, which inflates the ad layout, fills it through
 * AdLoader.populateNativeAdView and adds it, or the failure listener. Each result is reported to
 * the optional NativeAdListener. The builder must supply the container and ad unit id before load,
 * since both are used without checks.
 */
package com.dallavan.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dallavan.core.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.videochallenge.videophotogrid.piccollage.R;

/**
 * Loads one native ad into a container: the loading layout (if any) shows meanwhile; on failure
 * the container is emptied and the listener told.
 */
public class NativeAdLoader {
    private final Context context;
    private final FrameLayout container;
    private final String adUnitId;
    private final int layout;
    private final int loadingLayout;
    /**
     * The only field that is not final; it may be set or replaced at any time before a result
     * arrives.
     */
    private NativeAdListener listener;

    public interface NativeAdListener {
        void onAdFailed(int errorCode);

        void onAdLoaded();
    }

    private NativeAdLoader(NativeAdBuilder builder) {
        context = builder.context;
        container = builder.container;
        adUnitId = builder.adUnitId;
        layout = builder.layout;
        loadingLayout = builder.loadingLayout;
    }

    /** The result always comes later on the main thread, so a listener set right after load() hears it. */
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Removes whatever the container held before, including an ad from an earlier load.
        container.removeAllViews();
        // 0 means no loading layout. Otherwise the layout is inflated straight into the container,
        // and it stays there until a result replaces or removes it.
        if (loadingLayout != 0) {
            LayoutInflater.from(context).inflate(loadingLayout, container, true);
        }
        // The Google loader is named in full because this package has its own AdLoader helper
        // class.
        new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId)
                .forNativeAd(this::showAd)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure the loading layout is removed and nothing is put in its
                        // place, so the container is left empty.
                        container.removeAllViews();
                        if (listener != null) {
                            listener.onAdFailed(loadAdError.getCode());
                        }
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private void showAd(NativeAd nativeAd) {
        // Clears the loading layout before the ad view goes in.
        container.removeAllViews();
        // A layout of 0 falls back to lib_core_native_ad. The view is inflated unattached and
        // added explicitly below.
        View view = LayoutInflater.from(context).inflate(layout != 0 ? layout : R.layout.lib_core_native_ad, container, false);
        // The root itself is used when it is a NativeAdView; otherwise the child ad_view is used.
        // If neither exists, the view is added without the ad filled in.
        NativeAdView adView = view instanceof NativeAdView ? (NativeAdView) view : view.findViewById(R.id.ad_view);
        if (adView != null) {
            AdLoader.populateNativeAdView(nativeAd, adView);
        }
        container.addView(view);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Holds the values that the loader copies once at build; layout and loadingLayout stay 0
     * unless set.
     */
    public static class NativeAdBuilder {
        private final Context context;
        private FrameLayout container;
        private String adUnitId;
        private int layout;
        private int loadingLayout;

        public NativeAdBuilder(Context context) {
            this.context = context;
        }

        public NativeAdBuilder setContainer(FrameLayout container) {
            this.container = container;
            return this;
        }

        public NativeAdBuilder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        /** The ad's layout: a NativeAdView, or a view holding one as ad_view. */
        public NativeAdBuilder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        /** Shown in the container while the ad loads. */
        public NativeAdBuilder setLoadingLayout(int loadingLayout) {
            this.loadingLayout = loadingLayout;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
