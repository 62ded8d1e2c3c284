package com.dallavan.musicvideomaker.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.view.FileUris;

import com.dallavan.core.AdLoader;
import com.dallavan.core.NativeAdLoader;
import com.dallavan.musicvideomaker.activity.MainActivity;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.exoplayer.VideoPlayerBuilder;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.bumptech.glide.Glide;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;

/**
 * Shows the finished video with share targets; playType PLAY_TYPE_DRAFT means it was opened from a
 * draft inside the same activity.
 */
public class VideoShareFragment extends BaseFragment implements View.OnClickListener {
    public static final int PLAY_TYPE_DEFAULT = 0;
    public static final int PLAY_TYPE_DRAFT = 1;

    private String videoPath;
    private int playType = PLAY_TYPE_DEFAULT;
    private int draftId = 0;

    private void setupAdBanner() {
        final FrameLayout adContainer = (FrameLayout) findView(R.id.fl_ad_banner);
        NativeAdLoader builder = new NativeAdLoader.NativeAdBuilder(t1())
                .setContainer(adContainer)
                .setLoadingLayout(R.layout.layout_ads_progress)
                .setAdUnitId(X1(R.string.ad_native_advanced_id))
                .build();
        // The listener is set after load is called.
        builder.load();
        builder.setListener(new NativeAdLoader.NativeAdListener() {
            @Override
            public void onAdFailed(int i) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void onToolbarBackClick(View v) {
        // Back does nothing while the exit dialog is already on top, so it is not stacked twice.
        if (!(L3().y1().p0(R.id.main_container) instanceof VideoPlayExitFragment)) {
            goBack();
        }
    }

    private void onHomeClick(View v) {
        if (playType == PLAY_TYPE_DEFAULT){
            // Zero or -1 means no draft was saved.
            if (draftId > 0) {
                MediaDatabaseHelper.getInstance(N3()).deleteDraft(t1(), draftId);
            }
            Intent intent = new Intent(N3(), MainActivity.class);
            intent.putExtra("key_open_home_fragment", true);
            // Clearing the task restarts MainActivity on the home screen with nothing behind it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            x4(intent);

        } else {
            // empty the back stack before showing the home screen
            FragmentManager manager = L3().y1();
            // manager.z0() is read again on every pass, so each pop shortens the loop.
            for (int i = 0; i < manager.z0(); i++) {
                manager.l1();
            }
            L3().y1()
                    .r()
                    .E(R.id.main_container, HomeFragment.newInstance(), HomeFragment.class.getName())
                    .p(null)
                    .r();
        }
    }

    public static VideoShareFragment newInstance(String videoPath, int playType, int draftId) {
        Bundle b = new Bundle();
        b.putString("key_video_path", videoPath);
        b.putInt("key_type_play_video", playType);
        b.putInt("key_draft_id", draftId);
        VideoShareFragment fragment = new VideoShareFragment();
        fragment.a4(b);
        return fragment;
    }

    @Override
    public void goBack() {
        // Adds the exit dialog over this screen and puts it on the back stack, so back dismisses
        // it.
        L3().y1().r()
                .O(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .h(R.id.main_container, VideoPlayExitFragment.newInstance(playType, draftId), VideoShareFragment.class.getName())
                .p(VideoShareFragment.class.getName())
                .r();
    }

    @Override
    public void initViews() {
        videoPath = r1().getString("key_video_path");
        playType = r1().getInt("key_type_play_video");
        // A missing draft id reads as -1, which the draftId > 0 checks treat as no draft.
        draftId = r1().getInt("key_draft_id", -1);
        ImageView iv_preview = (ImageView) findView(R.id.iv_preview);
        TextView tv_link = (TextView) findView(R.id.tv_link);
        tv_link.setText(X1(R.string.save_to) + ":" + videoPath);
        Glide.with(this).load(videoPath).into(iv_preview);
        ((Toolbar) findView(R.id.toolbar)).setNavigationOnClickListener(this::onToolbarBackClick);
        findView(R.id.iv_home).setOnClickListener(this::onHomeClick);
        findView(R.id.btn_share_fb).setOnClickListener(this);
        findView(R.id.btn_share_youtube).setOnClickListener(this);
        findView(R.id.btn_share_twitter).setOnClickListener(this);
        findView(R.id.btn_share_insta).setOnClickListener(this);
        findView(R.id.btn_whatapps).setOnClickListener(this);
        findView(R.id.btn_share_tiktok).setOnClickListener(this);
        findView(R.id.btn_other).setOnClickListener(this);
        findView(R.id.iv_play).setOnClickListener(this);
        setupAdBanner();
    }

    @Override
    public void L2() {
        // Shown before super so the ad runs as the screen goes away.
        MediaUtils.showAd(m1());
        super.L2();
    }

    public void shareToApp(Context context, String packageName) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setPackage(packageName);
        sendIntent.setType("video/*");
        // The file is shared through a content URI, not a raw file path.
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileUris.getUriForFile(context, new File(videoPath)));
        context.startActivity(Intent.createChooser(sendIntent, X1(R.string.share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_other: {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileUris.getUriForFile(t1(), new File(videoPath)));
                Intent shareIntent = Intent.createChooser(sendIntent, X1(R.string.share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                t1().startActivity(shareIntent);
                break;
            }
            case R.id.btn_share_fb:
                shareToApp(t1(), "com.facebook.katana");
                break;
            case R.id.btn_share_insta:
                shareToApp(t1(), "com.instagram.android");
                break;
            case R.id.btn_share_tiktok:
                // Two package names are tried in order; a message is shown when neither is
                // installed.
                if (AdLoader.isAppInstalled("com.zhiliaoapp.musically", t1())) {
                    shareToApp(t1(), "com.zhiliaoapp.musically");
                } else if (AdLoader.isAppInstalled("com.ss.android.ugc.trill", t1())) {
                    shareToApp(t1(), "com.ss.android.ugc.trill");
                } else {
                    Toast.makeText(t1(), R.string.msg_need_install_app, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_share_twitter:
                shareToApp(t1(), "com.twitter.android");
                break;
            case R.id.btn_share_youtube:
                shareToApp(t1(), "com.google.android.youtube");
                break;
            case R.id.btn_whatapps:
                shareToApp(t1(), "com.whatsapp");
                break;
            case R.id.iv_play:
                new VideoPlayerBuilder(t1())
                        .setTitle(new File(videoPath).getName())
                        .setVideoPath(videoPath)
                        .play();
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_player, container, false);
    }
}
