/*
 * Drives the home screen: tool buttons trigger permission requests, saved drafts load off the main
 * thread to show a count and a preview, and an ad card is filled with a native ad or a house ad.
 * Each storage-dependent tool asks for both external-storage permissions as one combined result. A
 * grant opens the matching screen in R.id.main_container, while a denial that Android will no
 * longer prompt for opens a settings dialog. Drafts reload on a DRAFT_LIST_CHANGED broadcast, when
 * DraftFragment reports a change, or when a tool opens before any load has finished. The
 * draftsLoaded flag and the single draftLoadDisposable are the state these paths share.
 */
package com.dallavan.musicvideomaker.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dallavan.core.AdLoader;
import com.dallavan.core.BillingManager;
import com.dallavan.core.ads.AdManager;
import com.dallavan.musicvideomaker.MyApplication;
import com.dallavan.musicvideomaker.adapters.draftsection.DraftFragment;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.model.DraftItem;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dallavan.core.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.tbruyelle.rxpermissions3.Permission;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.videochallenge.videophotogrid.piccollage.R;

import data.Keys;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends BaseFragment implements View.OnClickListener, DraftFragment.DraftChangeListener {
    /**
     * Number of native ads asked for in one loadAds batch; only the first one that arrives is
     * displayed.
     */
    private static final int MAX_AD_REQUESTS = 3;
    /**
     * Filled only by onDraftsLoaded, which clears and refills it so it always mirrors the latest
     * query result.
     */
    private final List<DraftItem> draftList = new ArrayList();
    private RoundedCornerLayout adCardLayout;
    private TextView draftCountView;
    private Disposable draftLoadDisposable;
    /**
     * Set to true after the first completed load and never reset, so the open methods start a load
     * only while none has finished yet.
     */
    private boolean draftsLoaded = false;
    private ImageView lastDraftImage;
    private View noAdsImage;
    private NativeAdView nativeAdView;
    /**
     * Counts native ads delivered by the batch; the ad view is populated only when this reaches
     * exactly 1.
     */
    private int adShownCount = 0;
    /**
     * Each broadcast triggers a full reload of the draft list.
     */
    private final BroadcastReceiver draftChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            HomeFragment.this.loadDrafts();
        }
    };
    private RxPermissions rxPermissions;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_new, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before any click handler in onClick uses it.
        this.rxPermissions = new RxPermissions(this);
    }

    @Override
    public void initViews() {
        // Registered on the activity rather than the fragment with RECEIVER_NOT_EXPORTED, so other
        // apps cannot send it, and onDestroy unregisters it through requireActivity().
        ContextCompat.registerReceiver(requireActivity(), this.draftChangeReceiver, new IntentFilter(Keys.DRAFT_LIST_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
        this.draftCountView = findViewById2(R.id.tv_draft);
        this.lastDraftImage = findViewById2(R.id.iv_last_draft);
        this.lastDraftImage.setOnClickListener(this);
        this.nativeAdView = findViewById2(R.id.ad_view);
        findViewById2(R.id.iv_create_video).setOnClickListener(this);
        findViewById2(R.id.iv_cut_video).setOnClickListener(this);
        findViewById2(R.id.iv_merge_video).setOnClickListener(this);
        findViewById2(R.id.iv_share).setOnClickListener(this);
        findViewById2(R.id.iv_studio).setOnClickListener(this);
        findViewById2(R.id.iv_more).setOnClickListener(this);
        findViewById2(R.id.view_draft).setOnClickListener(this);
        // bindAdViews must run before loadNativeAd, because both the house-ad path and
        // showNativeAd set visibility on adCardLayout and noAdsImage, which would still be null
        // otherwise.
        bindAdViews();
        loadNativeAd();
        // Drafts load at once only when storage access is already granted; otherwise the first
        // load waits for a grant in one of the click handlers.
        if (AdLoader.hasPermissions(requireContext(), "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            loadDrafts();
        }
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered, so the exception is caught
        // and printed and destruction continues.
        try {
            requireActivity().unregisterReceiver(this.draftChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // Disposing drops a pending query result, so onDraftsLoaded does not run against the views
        // of a destroyed fragment.
        if (this.draftLoadDisposable != null) {
            this.draftLoadDisposable.dispose();
        }
    }

    @Override
    public void onDraftsChanged() {
        loadDrafts();
    }

    /**
     * Each call starts a new background query and disposes the earlier one, whose result the new
     * load replaces, so onDestroy has only the most recent load left to dispose.
     */
    public void loadDrafts() {
        if (this.draftLoadDisposable != null) {
            this.draftLoadDisposable.dispose();
        }
        // queryDrafts runs on an io thread and onDraftsLoaded on the main thread, since the latter
        // updates views.
        this.draftLoadDisposable = Observable.fromCallable(() -> queryDrafts())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> onDraftsLoaded(list));
    }

    /**
     * Sets the label and preview from the result. For example, with three drafts where only the
     * second has a preview file on disk, the label becomes the draft string followed by " (3)".
     * The second draft's preview is then loaded into lastDraftImage at 300x300, center-cropped.
     */
    private void onDraftsLoaded(List<DraftItem> drafts) throws Throwable {
        this.draftList.clear();
        this.draftList.addAll(drafts);
        this.draftsLoaded = true;
        if (this.draftList.size() > 0) {
            this.draftCountView.setText(String.format(Locale.getDefault(), "%s (%d)", getString(R.string.draft), this.draftList.size()));
            // Scans in list order and stops at the first draft whose preview file exists.
            for (DraftItem draftItem : this.draftList) {
                if (new File(draftItem.imagePreview).exists()) {
                    Glide.with(requireContext()).load(draftItem.imagePreview).apply(new RequestOptions().override(300, 300).centerCrop()).into(this.lastDraftImage);
                    return;
                }
            }
            // If no draft has a preview file, the count still updates but lastDraftImage keeps
            // whatever it showed before.
            return;
        }
        // An empty result resets both the label and the image to their defaults.
        this.draftCountView.setText(R.string.draft);
        this.lastDraftImage.setImageResource(R.drawable.bg_draft);
    }

    @Override
    public void onClick(View view) {
        // The more and share buttons need no permission; every other tool goes through
        // requestEachCombined so the two permissions arrive as one Permission result.
        switch (view.getId()) {
            case R.id.iv_create_video:
                requestCreateVideoPermission();
                return;
            case R.id.iv_cut_video:
                requestCutVideoPermission();
                return;
            case R.id.iv_last_draft:
            case R.id.view_draft:
                // The thumbnail and the draft row share one handler and both open DraftFragment.
                this.rxPermissions.requestEachCombined("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(permission -> handleDraftPermission(permission));
                return;
            case R.id.iv_merge_video:
                requestMergePermission();
                return;
            case R.id.iv_more:
                AdLoader.showMoreApps(getActivity().getSupportFragmentManager());
                // The more-apps sheet is shown first, then an interstitial is requested for the
                // same tap.
                AdManager.getInstance().showInterstitialOrForce(getActivity(), true);
                return;
            case R.id.iv_share:
                AdLoader.shareApp(getActivity(), getActivity().getPackageName());
                return;
            case R.id.iv_studio:
                requestStudioPermission();
                return;
            default:
                return;
        }
    }


    /**
     * Runs only through loadDrafts on an io thread, which keeps the database query off the main
     * thread.
     */
    private List queryDrafts() throws Exception {
        return MediaDatabaseHelper.getInstance(requireContext()).getDrafts();
    }

    private void requestCreateVideoPermission() {
        this.rxPermissions.requestEachCombined("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(permission -> handleCreateVideoPermission(permission));
    }

    /**
     * Same pattern as the other handlers: a grant opens the screen. A denial where Android will
     * not show a rationale opens the settings dialog, and a plain denial does nothing.
     */
    private void handleCreateVideoPermission(Permission permission) throws Throwable {
        if (permission.granted) {
            if (!this.draftsLoaded) {
                loadDrafts();
            }
            openCreateVideo();
        } else if (!permission.shouldShowRequestPermissionRationale) {
            AdLoader.showPermissionSettingsDialog(getActivity(), 1232, null);
        }
    }

    private void requestCutVideoPermission() {
        this.rxPermissions.requestEachCombined("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(permission -> handleCutVideoPermission(permission));
    }

    private void handleCutVideoPermission(Permission permission) throws Throwable {
        if (permission.granted) {
            openCutVideo();
        } else if (!permission.shouldShowRequestPermissionRationale) {
            AdLoader.showPermissionSettingsDialog(getActivity(), 1232, null);
        }
    }

    private void openCreateVideo() {
        if (!this.draftsLoaded) {
            loadDrafts();
        }
        // Clears the application-wide exportCancelled flag before a new create-video flow begins.
        MyApplication.exportCancelled = false;
        addFragment(SelectImageFragment.newInstance(-1, 0, 0), R.id.main_container, 1);
        MediaUtils.showAd(getActivity());
    }

    private void loadNativeAd() {
        // Native ads are requested only when BillingManager allows it; otherwise a house ad fills
        // the same view and the card is shown at once.
        if (BillingManager.getInstance().canRequestAds()) {
            // Fully qualified because the name AdLoader in this file refers to
            // com.dallavan.core.AdLoader, not the Google Mobile Ads builder.
            new com.google.android.gms.ads.AdLoader.Builder(requireContext(), getString(R.string.ad_native_advanced_id)).forNativeAd(nativeAd -> showNativeAd(nativeAd))
                    .withAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Past the first slot, so ads arriving later are not shown
                    HomeFragment.this.adShownCount = MAX_AD_REQUESTS;
                }
            }).build().loadAds(new AdRequest.Builder().build(), MAX_AD_REQUESTS);
            return;
        }
        AdLoader.loadHouseAd(getContext(), this.nativeAdView, true);
        this.adCardLayout.setVisibility(View.VISIBLE);
        this.noAdsImage.setVisibility(View.INVISIBLE);
    }

    private void showNativeAd(NativeAd nativeAd) {
        // Every delivered ad is handed to BillingManager, including those that are never
        // displayed.
        BillingManager.getInstance().addNativeAd(nativeAd);
        this.adShownCount++;
        // With MAX_AD_REQUESTS at 3 and all ads loading, the count goes 1, 2, 3 and only the first
        // ad populates nativeAdView. After a failure sets the count to 3, any later arrival makes
        // it 4 or more, so nothing is shown.
        if (this.adShownCount == 1 && this.nativeAdView != null) {
            AdLoader.populateNativeAdView(nativeAd, this.nativeAdView);
            this.adCardLayout.setVisibility(View.VISIBLE);
            this.noAdsImage.setVisibility(View.INVISIBLE);
        }
    }

    private void bindAdViews() {
        this.noAdsImage = findViewById2(R.id.iv_no_ads);
        this.adCardLayout = findViewById2(R.id.cv_ad);
        // The card stays hidden until an ad or house ad is placed in it.
        this.adCardLayout.setVisibility(View.INVISIBLE);
    }

    private void requestStudioPermission() {
        this.rxPermissions.requestEachCombined("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(permission -> handleStudioPermission(permission));
    }

    private void handleStudioPermission(Permission permission) throws Throwable {
        if (permission.granted) {
            openStudio();
        } else if (!permission.shouldShowRequestPermissionRationale) {
            AdLoader.showPermissionSettingsDialog(getActivity(), 1232, null);
        }
    }

    private void requestMergePermission() {
        this.rxPermissions.requestEachCombined("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(permission -> handleMergePermission(permission));
    }

    private void handleMergePermission(Permission permission) throws Throwable {
        if (permission.granted) {
            openMerge();
        } else if (!permission.shouldShowRequestPermissionRationale) {
            AdLoader.showPermissionSettingsDialog(getActivity(), 1232, null);
        }
    }

    private void handleDraftPermission(Permission permission) throws Throwable {
        if (permission.granted) {
            if (!this.draftsLoaded) {
                loadDrafts();
            }
            MediaUtils.showAd(getActivity());
            // DraftFragment receives this fragment as its DraftChangeListener, so changes made
            // there call onDraftsChanged and reload the list shown here.
            addFragment(DraftFragment.newInstance(this), R.id.main_container, 1);
        } else if (!permission.shouldShowRequestPermissionRationale) {
            AdLoader.showPermissionSettingsDialog(getActivity(), 1232, null);
        }
    }

    /**
     * Like the other open methods, it starts a draft load if none has finished, then adds its
     * screen and shows an ad.
     */
    private void openCutVideo() {
        if (!this.draftsLoaded) {
            loadDrafts();
        }
        addFragment(SelectVideoToTrimFragment.newInstance(), R.id.main_container, 0);
        MediaUtils.showAd(getActivity());
    }

    private void openStudio() {
        if (!this.draftsLoaded) {
            loadDrafts();
        }
        addFragment(VideoStudioFragment.newInstance(), R.id.main_container, 1);
        MediaUtils.showAd(getActivity());
    }

    private void openMerge() {
        // Same sequence as openCutVideo, but the added screen selects videos to merge.
        if (!this.draftsLoaded) {
            loadDrafts();
        }
        addFragment(SelectVideoFragment.newInstance(), R.id.main_container, 0);
        MediaUtils.showAd(getActivity());
    }
}
