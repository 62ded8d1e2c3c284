/*
 * Shows export progress while background services build a video from the project's images. initUi
 * sends the user back to MainActivity when the project is empty. Otherwise it loads a native ad,
 * binds the views, registers a receiver for the export broadcasts, creates a notification, starts
 * the services unless the app was restored, and offers a countdown to an interstitial. Progress
 * arrives through the ProgressListener callbacks; the first stage maps to 0-50% and the second to
 * 50-100%, both on screen and in the notification. A finish broadcast or onFilePath stores the
 * output path and, one second later, shows VideoShareFragment unless an ad covers the screen; in
 * that case onRestart or the ad-closed callback shows it.
 */
package com.dallavan.musicvideomaker.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dallavan.core.NativeAdLoader;
import com.dallavan.core.ads.AdManager;
import com.dallavan.core.ads.BaseAd;
import com.dallavan.musicvideomaker.MyApplication;
import com.dallavan.musicvideomaker.fragment.AdCountdownFragment;
import com.dallavan.musicvideomaker.fragment.VideoPlayExitFragment;
import com.dallavan.musicvideomaker.fragment.VideoShareFragment;
import com.dallavan.musicvideomaker.service.CreateVideoService;
import com.dallavan.musicvideomaker.service.ImageCreatorService;
import com.dallavan.musicvideomaker.util.AppSettings;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.PathUtils;
import com.dallavan.musicvideomaker.util.PrefsHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.videochallenge.videophotogrid.piccollage.R;

import java.util.concurrent.atomic.AtomicBoolean;

import listener.ProgressListener;
import com.dallavan.musicvideomaker.util.DebugLog;
import data.Keys;
import data.ProjectManager;
import data.ThemeManager;

public class ProgressActivity extends BaseActivity implements ProgressListener {

    private static final String CHANNEL_NAME = "create_notification";
    private static final String CHANNEL_DESCRIPTION = "create_description";
    private static final String TAG_EXIT = "tag_exit";
    private static final String CHANNEL_ID = "chanel_id_create";
    private TextView progressText;
    /**
     * Keeps the services to one start per activity instance, even though the change_theme
     * broadcast also calls startCreateService.
     */
    private boolean servicesStarted = false;
    private MyApplication app;
    /**
     * Set by the finish broadcast. Back uses it to choose between the exit fragment and the stop
     * dialog, and onRestart and the ad-closed callback use it to decide whether to show the
     * result.
     */
    private boolean finished = false;
    private String filePath;
    private Handler handler;
    /**
     * Set in onDestroy. Broadcasts that arrive later do not cancel the export again, and progress
     * updates stop posting the notification.
     */
    private boolean destroyed = false;
    private NotificationCompat.Builder notificationBuilder = null;
    private NotificationManager notificationManager = null;
    private AlertDialog stopDialog;
    /**
     * True from onStop until onRestart and while the interstitial is open. showResult does nothing
     * while it is set.
     */
    private boolean adShowing = false;
    /**
     * Read from the launching intent, 0 when absent, and passed to the result and exit fragments.
     */
    private int draftId = 0;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    // Running out of storage cancels the export and shows the storage message.
                    case "MVMakeraction_not_enough_space_storage":
                        if (isNotCancelled()) {
                            DebugLog.logDebug("xxx action not enough space");
                            cancelExport(true);
                        }
                        break;
                    case "MVMakeraction_create_image_failed_v2":
                    case "MVMakerfail_stop_service":
                        // The frames could not be made, so the export stops as a failed one.
                        Toast.makeText(getApplicationContext(), R.string.create_video_faild, Toast.LENGTH_SHORT).show();
                    // The two cases above fall through here after their toast, so all three cancel
                    // the export without the storage message.
                    case "MVMakeraction_faild_create_video":
                        if (isNotCancelled()) {
                            cancelExport(false);
                        }
                        break;
                    case "MVMakerFinish_create":
                        // Closes an open stop dialog so a finished export cannot be cancelled.
                        if (stopDialog != null && stopDialog.isShowing()) {
                            stopDialog.dismiss();
                        }
                        finished = true;
                        progressText.setText("100%");
                        // getStringExtra returns null if the sender left the extra out.
                        filePath = intent.getStringExtra("File_path");
                        scheduleShowResult();
                        break;
                    case "MVMakeraction_change_theme":
                        // Because of the servicesStarted guard, this starts the services only if
                        // initUi skipped starting them for a restored app.
                        startCreateService();
                        break;
                }
            }
        }
    };
    private final AtomicBoolean adCompleted = new AtomicBoolean(false);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_progress;
    }

    /**
     * Drops any pending result switch first, so showResult cannot run after the cancel. It then
     * marks the stop both in MyApplication.exportCancelled and through PrefsHelper, broadcasts the
     * cancel action and removes the progress notification. Finally it clears the saved local file,
     * returns RESULT_OK and closes the screen.
     */
    private void cancelExport(boolean notEnough) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (notEnough) {
            Toast.makeText(getApplicationContext(), getString(R.string.storage_space_not_enough), Toast.LENGTH_SHORT).show();
        }
        MyApplication.exportCancelled = true;
        PrefsHelper.setStopService(this, true);
        sendBroadcast(new Intent("MVMakeraction_cancel_create_video"));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(CreateVideoService.NOTIFICATION_ID);
        PrefsHelper.setLocalSaveFile(this, null);
        setResult(RESULT_OK);
        finish();
    }

    private void createNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Android 8 and later need a channel. Low importance posts progress updates without sound,
        // and vibration is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(CHANNEL_DESCRIPTION);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(getString(R.string.creatting_video))
                .setContentText(getString(R.string.making_process));
        notificationBuilder.setSmallIcon(R.drawable.ic_export_progress);

        final Intent intent = new Intent(this, ProgressActivity.class);
        int flag;
        // FLAG_IMMUTABLE exists from API 23, so it is added only there. Tapping the notification
        // reopens this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flag);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.build();
    }

    private void loadNativeAd() {
        FrameLayout adLayer = findViewById(R.id.layout_ad_native);
        NativeAdLoader adLoader = new NativeAdLoader.NativeAdBuilder(this)
                .setContainer(adLayer)
                .setLayout(R.layout.layout_ads_progress)
                .setAdUnitId(getString(R.string.ad_native_advanced_id))
                .build();
        adLoader.load();
    }

    @Override
    protected void onDestroy() {
        try {
            destroyed = true;
            // If initUi returned early for an empty project, notificationManager is null and the
            // receiver was never registered. The catch absorbs both failures so super.onDestroy
            // still runs.
            notificationManager.cancel(CreateVideoService.NOTIFICATION_ID);
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from an ad or from the background clears adShowing and shows the result if
        // the export finished in the meantime.
        adShowing = false;
        if (finished) {
            replaceFragment(VideoShareFragment.newInstance(filePath, 0, draftId), R.id.main_container, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.setProgressListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop counts as the screen being covered, so a finished export does not switch
        // fragments while hidden.
        adShowing = true;
    }

    private void registerExportReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MVMakerFinish_create");
        intentFilter.addAction("MVMakeraction_faild_create_video");
        intentFilter.addAction("MVMakeraction_not_enough_space_storage");
        intentFilter.addAction("MVMakeraction_change_theme");
        intentFilter.addAction("MVMakeraction_create_image_failed_v2");
        intentFilter.addAction("MVMakerfail_stop_service");
        // RECEIVER_NOT_EXPORTED means only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initViews() {
        draftId = getIntent().getIntExtra(Keys.KEY_DRAFT_ID, 0);
        app = MyApplication.getInstance();
        final ImageView ivThumbnail = findViewById(R.id.iv_thumbnail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        progressText = findViewById(R.id.tv_progress);

        // initUi has already checked that the project list is not empty, so get(0) exists. The
        // thumbnail is cropped to 300x300.
        Glide.with(this).load(ProjectManager.getInstance().getAll().get(0).path).apply(new RequestOptions().override(300, 300).centerCrop()).
                into(ivThumbnail);
    }

    private void dismissAd() {
    }

    /**
     * True until onDestroy has run.
     */
    private boolean isNotCancelled() {
        return !destroyed;
    }

    private void onNavigationClick(View view) {
        showStopDialog();
    }

    /**
     * While an ad covers the screen, this returns without switching. The result then appears
     * through onRestart or onAdClosed.
     */
    private void showResult() {
        dismissAd();
        if (adShowing) {
            return;
        }
        replaceFragment(VideoShareFragment.newInstance(filePath, 0, draftId), R.id.main_container, 0);
    }

    // Progress of the first stage fills 0-50%
    private void updateFirstHalf(float progress) {
        // Assumes progress runs from 0 to 100. For example, 40 gives 50 * 40 / 100 = 20%. A result
        // of 0 leaves the text unchanged but still updates the notification.
        int p = (int) ((50 * progress) / 100);
        if (p > 0 && p <= 50) {
            progressText.setText(p + "%");
        }
        if (!destroyed) {
            notificationBuilder.setProgress(100, p, false);
            notificationManager.notify(CreateVideoService.NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    // Progress of the second stage fills 50-100%
    private void updateSecondHalf(float progress) {
        // For example, 40 gives 20 + 50 = 70%. The upper bound keeps the text from going past 100%
        // if progress exceeds 100.
        int p = (int) ((50 * progress) / 100 + 50);
        if (p > 0 && p <= 100) {
            progressText.setText(p + "%");
        }
        if (!destroyed) {
            notificationBuilder.setProgress(100, p, false);
            notificationManager.notify(CreateVideoService.NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    private void onStopConfirmed(DialogInterface dialog, int which) {
        dismissAd();
        cancelExport(false);
    }

    private void scheduleShowResult() {
        if (handler == null) {
            // Created on first use. cancelExport uses the same handler to drop a pending switch.
            handler = new Handler();
        }
        // Waits one second before switching screens so 100% stays visible. The finish broadcast
        // and onFilePath both land here, so an earlier pending switch is dropped.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::showResult, 1000);
    }

    /**
     * Returns without doing anything if a countdown is already showing, there is no network, or no
     * interstitial is ready. Otherwise it adds a countdown fragment. When the countdown ends, the
     * interstitial is skipped if the screen is covered. If not, a listener is installed that
     * tracks the ad, the stop dialog is closed and the interstitial is shown.
     */
    private void showProgressAd(int countdown) {
        Fragment currentFm = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (currentFm instanceof AdCountdownFragment && currentFm.isAdded()) {
            return;
        }
        if (!MediaUtils.isNetworkConnected(this) || AdManager.getInstance() == null || !(AdManager.getInstance().isInterstitialReady())) {
            return;
        }
        AdCountdownFragment adCountdownFragment = AdCountdownFragment.newInstance(countdown, new AdCountdownFragment.CountdownListener() {
            @Override
            public void onCountdownFinished() {
                adCompleted.set(true);
                if (adShowing) {
                    return;
                }
                if (AdManager.getInstance() != null) {
                    // This listener clears itself when the ad closes, so later ads elsewhere do
                    // not call back into this activity.
                    AdManager.getInstance().setListener(new BaseAd.AdListener() {

                        @Override
                        public void onAdLoaded(Object ad) {
                        }

                        @Override
                        public void onAdClosed(Object ad) {
                            adShowing = false;
                            // If the export finished while the ad was up, the result is shown now,
                            // because the earlier showResult returned while adShowing was set.
                            if (finished) {
                                replaceFragment(VideoShareFragment.newInstance(filePath, 0, draftId), R.id.main_container, 0);
                            }

                            AdManager.getInstance().setListener(null);
                        }

                        @Override
                        public void onAdOpened(Object ad) {
                            // Setting this makes a finish arriving during the ad leave the screen
                            // unchanged.
                            adShowing = true;
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdFailedToLoad(Object ad, int reason) {
                        }

                        @Override
                        public void onAdMessage(String message) {
                        }
                    });

                    // Chuẩn bị show quảng cáo => đóng dialog confirm ngay
                    if (stopDialog != null && stopDialog.isShowing()) {
                        stopDialog.dismiss();
                    }

                    AdManager.getInstance().showInterstitialOrForce(ProgressActivity.this, true);
                }
            }

            @Override
            public void onCountdownDismiss() {
                dismissAd();
            }
        });
        // Added over the progress view and put on the back stack. onBackPressed ignores Back while
        // it is in the container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, adCountdownFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The dialog cannot be cancelled, so only Stop or Cancel closes it; Stop leads to
     * cancelExport. It is kept in a field so the finish broadcast and the ad path can dismiss it.
     */
    private void showStopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.stop_export)
                .setMessage(R.string.msg_stop_export)
                .setCancelable(false)
                .setPositiveButton(R.string.stop, this::onStopConfirmed)
                .setNegativeButton(android.R.string.cancel, null);
        stopDialog = builder.create();
        stopDialog.show();
    }

    private void startCreateService() {
        if (!servicesStarted) {
            servicesStarted = true;
            // Clears the stop flags that cancelExport sets, so the new export is not treated as
            // cancelled.
            MyApplication.exportCancelled = false;
            PrefsHelper.setStopService(this, false);
            Intent startIntent = new Intent(ProgressActivity.this, ImageCreatorService.class);
            // The selected theme is sent as its toString text.
            startIntent.putExtra(ImageCreatorService.SELECTED_THEME_KEY, ThemeManager.getInstance().getSelectedTheme().toString());
            startService(startIntent);
            startService(new Intent(this, CreateVideoService.class));
            // Marks the export as incomplete when it starts.
            AppSettings.getInstance().put(Keys.KEY_EXPORT_COMPLETE, Boolean.FALSE);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFm = getSupportFragmentManager()
                .findFragmentById(R.id.main_container);
        // Back is ignored while the ad countdown is showing.
        if (currentFm instanceof AdCountdownFragment && currentFm.isAdded()) {
            return;
        }
        if (finished) {
            dismissAd();
            // Checking the current fragment keeps repeated Back presses from stacking a second
            // exit fragment.
            if (!(getSupportFragmentManager()
                    .findFragmentById(R.id.main_container) instanceof VideoPlayExitFragment)) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                        .add(R.id.main_container, VideoPlayExitFragment.newInstance(0, draftId), TAG_EXIT)
                        .addToBackStack(TAG_EXIT)
                        .commit();
            }
        } else {
            // Back during an unfinished export asks whether to stop.
            showStopDialog();
        }
    }

    @Override
    public void initUi() {
        // With no project items there is nothing to export. MainActivity opens in a fresh, cleared
        // task with the home extra, and the method returns before any views, receiver or
        // notification are set up.
        if (ProjectManager.getInstance().getAll().size() == 0) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(Keys.KEY_OPEN_HOME_FRAGMENT, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }

        loadNativeAd();

        initViews();
        registerExportReceiver();
        createNotification();

        // For a restored app the services are not started here; a change_theme broadcast can start
        // them later.
        if (!MyApplication.restored) {
            startCreateService();
        }
        // The countdown is offered whether or not the services were started.
        showProgressAd(AdCountdownFragment.DEFAULT_COUNTDOWN_SECONDS);
    }

    @Override
    public void onFilePath(String path) {
        filePath = path;
        scheduleShowResult();
    }

    @Override
    public void onFirstHalfProgress(float progress) {
        // These callbacks can arrive off the main thread, so the view and notification work is
        // posted to the UI thread.
        runOnUiThread(() -> updateFirstHalf(progress));
    }

    @Override
    public void onSecondHalfProgress(float progress) {
        runOnUiThread(() -> updateSecondHalf(progress));
    }

}
