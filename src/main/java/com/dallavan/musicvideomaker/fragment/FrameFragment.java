/*
 * Shows a horizontal strip of frames for the preview screen and applies the picked one to
 * PreviewActivity. initViews seeds the list with a placeholder and starts loadFrames, which reads
 * frame configs on an IO thread, sorts them by rank and turns each visible config into items. It
 * falls back to the built-in drawables when the config list is empty or loading fails. Picking an
 * item either applies it at once or, when the item is marked enabled, first shows a reward dialog;
 * the unlock then runs from the ad listener's onAdClosed, gated by the shared adsPending flag that
 * onAdClicked sets. Remote frames go through the FrameDownloadManager singleton, whose events
 * reach the adapter through downloadListener, handed over with the frame URLs after loading and
 * cleared on detach.
 */
package com.dallavan.musicvideomaker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dallavan.core.ads.AdManager;
import com.dallavan.core.ads.RewardedAd;
import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.adapters.FrameAdapter;
import com.dallavan.musicvideomaker.model.BackgroundItem;
import com.dallavan.musicvideomaker.model.FrameJsonConfig;
import com.dallavan.musicvideomaker.util.DebugLog;
import com.dallavan.musicvideomaker.util.FrameConfigUtils;
import com.dallavan.musicvideomaker.util.FrameDownloadManager;
import com.bumptech.glide.Glide;
import com.videochallenge.videophotogrid.piccollage.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import manager.FrameSelectionManager;

/**
 * Acts as the adapter's FrameActionListener, so taps and download requests from the list come back
 * to onFrameSelected and onDownloadRequested.
 */
public class FrameFragment extends BaseFragment implements FrameAdapter.FrameActionListener {

    /**
     * Set in onAttach by casting the host, so this fragment can only live inside a
     * PreviewActivity; any other host throws ClassCastException.
     */
    private PreviewActivity previewActivity;
    /**
     * Config name, matched ignoring case, that puts the built-in drawable frames at that config's
     * rank position instead of downloaded ones.
     */
    private static final String DEFAULT_FRAME_NAME = "default";

    /**
     * The same list object is handed to frameAdapter, so list positions equal adapter positions;
     * it is changed only in initViews, onFramesLoaded and onFramesError.
     */
    private final List<BackgroundItem> frames = new ArrayList<>();

    private FrameAdapter frameAdapter;

    /**
     * Kept so onDestroyView can dispose the config load and a late result does not reach the
     * adapter of a destroyed view.
     */
    private Disposable loadDisposable;
    /**
     * Shared by both reward flows: onAdClicked sets it and onAdClosed consumes it with
     * compareAndSet, so one click unlocks at most one item.
     */
    private final AtomicBoolean adsPending = new AtomicBoolean(false);

    //region Base Methods

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Cast once here so later callbacks can call applyFrame directly.
        previewActivity = (PreviewActivity) requireActivity();
    }

    @Override
    public void initViews() {
        // The adapter gets the frames list itself, so adding to frames and notifying is enough to
        // update the strip.
        frameAdapter = new FrameAdapter(this, frames, this);
        RecyclerView rvFrames = findViewById2(R.id.rvFrame);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvFrames.setLayoutManager(layoutManager);
        rvFrames.setItemAnimator(new DefaultItemAnimator());
        rvFrames.setAdapter(frameAdapter);
        // Index 0 is a placeholder item, so frames loaded later start at position 1. A view made
        // again, when the tab is shown again, starts from an empty list.
        frames.clear();
        frames.add(new BackgroundItem(-1, 0)); // Thêm placeholder
        // Loading is asynchronous; the real items arrive later in onFramesLoaded or onFramesError,
        // after the placeholder has been shown.
        loadFrames();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if the view is destroyed before initViews ran; disposing keeps onFramesLoaded from
        // running for a gone view.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        // Asks the singleton manager to drop the callbacks registered for the URLs now in frames;
        // downloadListener is an inner object that refers back to this fragment.
        FrameDownloadManager.getInstance().clearCallbacks(frameUrls());
        super.onDetach();
    }
    //endregion

    //region Frame Selection Logic

    @Override
    public void onFrameSelected(final int position, final BackgroundItem item) {
        // item.enabled routes the pick through the reward dialog; otherwise the frame is selected
        // and applied straight away.
        if (item.enabled) {
            showRewardDialog(item, position, false, new RewardedAd.AdListener() {
                @Override
                public void onAdClosed(Object data) {
                    // The unlock happens only if the ad was clicked before it closed. item.enabled
                    // is cleared in memory only.
                    if (adsPending.compareAndSet(true, false)) {
                        // Same three steps as the direct branch: record the position, apply the
                        // frame to the preview, then redraw the selection marks.
                        FrameSelectionManager.getInstance().select(position);
                        item.enabled = false;
                        previewActivity.applyFrame(item);
                        frameAdapter.refreshSelection();
                    }
                }

                @Override
                public void onAdLoaded(Object data) {

                }

                @Override
                public void onAdOpened(Object data) {

                }

                @Override
                public void onAdClicked() {
                    adsPending.set(true);
                }

                @Override
                public void onAdFailedToLoad(Object data, int errorCode) {

                }

                @Override
                public void onAdMessage(String message) {
                    // Any message from the ad is handled as a load failure and shows the same
                    // toast; the message text itself is not shown.
                    Toast.makeText(getContext(), R.string.load_video_ads_fail, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            FrameSelectionManager.getInstance().select(position);
            previewActivity.applyFrame(item);
            frameAdapter.refreshSelection();
        }
    }

    /**
     * Downloads frameUrl to a file named by item.localPath. The callback is added before the task
     * is queued, so events from the task can reach downloadListener; on any exception the callback
     * is removed again, an error is shown and the item's view is refreshed.
     */
    private void applyFrameFromUrl(BackgroundItem item, String frameUrl, int position) {
        String frameFileName = item.localPath;
        FrameDownloadManager.DownloadTask download = new FrameDownloadManager.DownloadTask(frameUrl, frameFileName);
        try {
            FrameDownloadManager.getInstance().addCallback(download, downloadListener);
            FrameDownloadManager.getInstance().addTask(download);
            frameAdapter.notifyDownloadStart(position);
        } catch (Exception e) {
            e.printStackTrace();
            FrameDownloadManager.getInstance().removeCallback(download);
            FrameDownloadManager.showDownloadError(getContext());
            frameAdapter.notifyViewUpdate(position);
        }
    }

    @Override
    public void onDownloadRequested(final int position, String frameUrl) {
        // Takes the item from this fragment's own list at position; the URL comes from the adapter
        // separately.
        final BackgroundItem item = frames.get(position);
        if (item.enabled) {
            showRewardDialog(item, position, true, new RewardedAd.AdListener() {
                @Override
                public void onAdClosed(Object data) {
                    if (adsPending.compareAndSet(true, false)) {
                        // This branch starts the download but does not clear item.enabled, unlike
                        // the unlock in onFrameSelected.
                        applyFrameFromUrl(item, frameUrl, position);
                    }
                }

                @Override
                public void onAdLoaded(Object data) {

                }
                @Override
                public void onAdOpened(Object data) {

                }

                @Override
                public void onAdClicked() {
                    adsPending.set(true);
                }

                @Override
                public void onAdFailedToLoad(Object data, int errorCode) {

                }

                @Override
                public void onAdMessage(String message) {
                    Toast.makeText(getContext(), R.string.load_video_ads_fail, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            applyFrameFromUrl(item, frameUrl, position);
        }
    }

    /**
     * Builds a one-off dialog with the frame's title loaded through Glide and a label made from
     * the position, e.g. position 4 shows "F-4". The description depends on isDownload. The
     * listener is handed to the ad only on the Watch button; Cancel just dismisses the dialog.
     */
    private void showRewardDialog(BackgroundItem frame, final int position, final boolean isDownload, RewardedAd.AdListener BaseAdListener) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_frame_rewarded, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        ImageView ivImage = dialogView.findViewById(R.id.iv_image);
        Glide.with(this).load(frame.title).into(ivImage);

        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        tvTitle.setText("F-" + position);

        TextView tvDescription = dialogView.findViewById(R.id.tv_description);
        if (isDownload) {
            tvDescription.setText(R.string.watch_a_short_video_to_download_for_free);
        } else {
            tvDescription.setText(R.string.watch_a_short_video_to_use_frame);
        }

        dialogView.findViewById(R.id.btn_watch_ads).setOnClickListener(v -> onWatchAdsClicked(BaseAdListener, dialog, v));
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onWatchAdsClicked(RewardedAd.AdListener BaseAdListener, AlertDialog dialog, View view) {
        // When showRewardedAd returns false the failure toast is shown; the dialog is dismissed in
        // both cases.
        if (!AdManager.getInstance().showRewardedAd(getActivity(), BaseAdListener)) {
            Toast.makeText(getContext(), R.string.load_video_ads_fail, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

    //endregion

    //region Loading

    private void loadFrames() {
        // loadFrameConfigs runs on the IO scheduler; both the result and any error are delivered
        // on the main thread, where frames and the adapter may be changed.
        loadDisposable = Observable.fromCallable(this::loadFrameConfigs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFramesLoaded, this::onFramesError);
    }

    /**
     * Ascending rank; configs with equal rank keep their loaded order because Collections.sort is
     * stable.
     */
    private static int compareByRank(FrameJsonConfig frameJsonConfig, FrameJsonConfig t1) {
        return Integer.compare(frameJsonConfig.rank, t1.rank);
    }

    /**
     * Runs on a background scheduler, so it builds a new list; onFramesLoaded appends it to frames
     * and tells the adapter, on the main thread.
     */
    private List<BackgroundItem> loadFrameConfigs() throws Exception {
        List<BackgroundItem> items = new ArrayList<>();
        List<FrameJsonConfig> frameJsonConfigs = FrameConfigUtils.loadConfigs();
        Collections.sort(frameJsonConfigs, (frameJsonConfig, t1) -> compareByRank(frameJsonConfig, t1));

        // Example: a visible "summer" config of size 3 with rank 1 and a "default" config with
        // rank 2 give summer's three items followed by the 19 drawables, at positions 1 to 22
        // after the placeholder.
        if (frameJsonConfigs.isEmpty()) {
            items.addAll(defaultFrames());
        } else {
            for (FrameJsonConfig config : frameJsonConfigs) {
                // Hidden configs add no items, so they take no positions in the strip.
                if (!config.visible) {
                    continue;
                }
                if (DEFAULT_FRAME_NAME.equalsIgnoreCase(config.name)) {
                    items.addAll(defaultFrames());
                } else {
                    items.addAll(framesFromConfig(config));
                }
            }
        }
        return items;
    }

    private void onFramesLoaded(List<BackgroundItem> loaded) throws Throwable {
        frames.addAll(loaded);
        // Hands the manager the URL of every item now in the list, placeholder included, together
        // with downloadListener.
        FrameDownloadManager.getInstance().setCallbacks(frameUrls(), downloadListener);
        frameAdapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged so the restored position already exists in the adapter.
        restoreSelection();
    }

    /**
     * A reopened draft keeps a built-in frame only as its position; the frame there is put back.
     */
    private void restoreSelection() {
        int position = FrameSelectionManager.getInstance().getSelectedPosition();
        // Position 0, the placeholder, is skipped, as is any position past the end, e.g. a saved
        // 25 with 20 items. When an overlay is set the frame is not reapplied and only the
        // selection mark is refreshed.
        if (position > 0 && position < frames.size() && !FrameSelectionManager.getInstance().hasOverlay()) {
            previewActivity.applyFrame(frames.get(position));
        }
        frameAdapter.refreshSelection();
    }

    private void onFramesError(Throwable t) throws Throwable {
        // If config loading fails, the built-in frames are used.
        frames.addAll(defaultFrames());
        frameAdapter.notifyDataSetChanged();
        restoreSelection();
    }

    //endregion

    //region Help functions
    private List<BackgroundItem> framesFromConfig(FrameJsonConfig config) {
        // Turns one config into size items numbered from 1. Example with name "summer", ext "png",
        // prefix P and size 2: titles summer_f1.png and summer_f2.png, thumbs P +
        // "thumb_169/f1.png", images P + "169/f1.png". A size of 0 or less adds nothing. For a vip
        // config only items 4 and up are created locked.
        List<BackgroundItem> items = new ArrayList<>();
        for (int i = 1; i <= config.size; ++i) {
            String title = config.name + "_f" + i + '.' + config.ext;
            String thumb = config.url_prefix + "thumb_169/f" + i + '.' + config.ext;
            String url = config.url_prefix + "169/f" + i + '.' + config.ext;
            boolean locked = config.vip && i > 3;
            BackgroundItem item = new BackgroundItem(getContext(), title, thumb, url, locked);
            items.add(item);
        }
        return items;
    }

    private List<BackgroundItem> defaultFrames() {
        List<BackgroundItem> items = new ArrayList<>();
        // 19 drawables in all; the second constructor argument counts from 1, so array index i
        // becomes i + 1.
        for (int i = 0, frameIds[] = {R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5,
                R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9, R.drawable.f10, R.drawable.f11,
                R.drawable.f12, R.drawable.f13, R.drawable.f14, R.drawable.f15, R.drawable.f16, R.drawable.f18,
                R.drawable.f19, R.drawable.f20}; i < frameIds.length; ++i) {
            items.add(new BackgroundItem(frameIds[i], i + 1));
        }
        return items;
    }

    /**
     * One entry per item in list order, placeholder included, with no removal of duplicates.
     */
    private List<String> frameUrls() {
        List<String> items = new ArrayList<>();
        for (BackgroundItem item : frames) {
            items.add(item.url);
        }
        return items;
    }
    //endregion

    //region Download
    final FrameDownloadManager.DownloadListener downloadListener = new FrameDownloadManager.DownloadListener() {
        @Override
        public void onError(int errorCode, FrameDownloadManager.DownloadTask download) {
            FrameDownloadManager.getInstance().removeCallback(download);
            // isAdded() is checked before the UI is touched, but the task is always removed from the
            // manager, even when the fragment is gone.
            if (!isAdded()) {
                return;
            }

            if (frameAdapter != null) {
                // The adapter finds the item by download.url, not by position.
                frameAdapter.onDownloadFailed(download.url);
            }

            DebugLog.logDebug(String.format(Locale.US, "onDownloadError errorCode = %d, url = %s", errorCode, download.url));
        }

        @Override
        public void onComplete(FrameDownloadManager.DownloadTask download) {
            // Same order as onError: unregister the task first, then touch the UI only while the
            // fragment is added.
            FrameDownloadManager.getInstance().removeCallback(download);
            if (!isAdded()) {
                return;
            }

            if (frameAdapter != null) {
                frameAdapter.onDownloadComplete(download.url, download.savePath);
            }

            DebugLog.logDebug("onDownloadDone url = " + download.url);
        }

        @Override
        public void onProgress(final int percent, final FrameDownloadManager.DownloadTask download) {
            // The adapter update is posted with runOnUiThread, while onError and onComplete call
            // the adapter directly.
            if (!isAdded() || getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(() -> showProgress(percent, download));
        }

        private void showProgress(int percent, FrameDownloadManager.DownloadTask download) {
            DebugLog.logDebug(String.format(Locale.US, "onDownloadProgress percent = %d, url = %s", percent, download.url));

            if (frameAdapter != null) {
                frameAdapter.onDownloadProgress(percent, download.url);
            }
        }
    };
    //endregion

    //region Implements method
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame, container, false);
    }
    //endregion
}
