/*
 * Share screen for a finished video. It shows a thumbnail and the saved path, share buttons,
 * in-app playback and a native ad banner. newInstance stores the path, play type and draft id, and
 * initViews reads them and wires every button. Back never leaves directly: goBack stacks
 * VideoPlayExitFragment on top, and the toolbar arrow ignores taps while that overlay fills
 * main_container. Home restarts MainActivity in a new task for the default play type, or else
 * empties the back stack and shows HomeFragment. onDestroy asks MediaUtils for an ad.
 */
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
import data.Keys;

import com.dallavan.core.AdLoader;
import com.dallavan.core.NativeAdLoader;
import com.dallavan.musicvideomaker.activity.MainActivity;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.exoplayer.VideoPlayerBuilder;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.bumptech.glide.Glide;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;

public class VideoShareFragment extends BaseFragment implements View.OnClickListener {
    /**
     * PLAY_TYPE_DEFAULT takes the activity-restarting paths here and in VideoPlayExitFragment, and
     * any other value takes the back-stack paths.
     */
    public static final int PLAY_TYPE_DEFAULT = 0;
    public static final int PLAY_TYPE_DRAFT = 1;

    private String videoPath;
    private int playType = PLAY_TYPE_DEFAULT;
    private int draftId = 0;

    /**
     * The banner container is hidden when the ad fails and shown when it loads. Until either
     * happens, it keeps the visibility set by the layout.
     */
    private void setupAdBanner() {
        final FrameLayout adContainer = findView(R.id.fl_ad_banner);
        NativeAdLoader adLoader = new NativeAdLoader.NativeAdBuilder(getContext())
                .setContainer(adContainer)
                .setLoadingLayout(R.layout.layout_ads_progress)
                .setAdUnitId(getString(R.string.ad_native_advanced_id))
                .build();
        adLoader.load();
        adLoader.setListener(new NativeAdLoader.NativeAdListener() {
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
        // Keeps a second exit overlay from stacking when one already fills main_container.
        if (!(requireActivity().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof VideoPlayExitFragment)) {
            goBack();
        }
    }

    private void onHomeClick(View v) {
        if (playType == PLAY_TYPE_DEFAULT){
            // Only ids above 0 name a draft, so the -1 fallback from initViews deletes nothing.
            if (draftId > 0) {
                MediaDatabaseHelper.getInstance(requireContext()).deleteDraft(getContext(), draftId);
            }
            Intent intent = new Intent(requireContext(), MainActivity.class);
            intent.putExtra(Keys.KEY_OPEN_HOME_FRAGMENT, true);
            // The task is cleared, so MainActivity starts alone and Back cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } else {
            // empty the back stack before showing the home screen
            FragmentManager manager = requireActivity().getSupportFragmentManager();
            // popBackStack only queues each pop, so the count read on every pass stays the same
            // and the loop pops every entry.
            for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                manager.popBackStack();
            }
            // replace swaps whatever is left in main_container for HomeFragment, and that swap is
            // recorded as a new back-stack entry.
            requireActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_container, HomeFragment.newInstance(), HomeFragment.class.getName())
                    .addToBackStack(null)
                    .commit();
        }
    }

    public static VideoShareFragment newInstance(String videoPath, int playType, int draftId) {
        Bundle b = new Bundle();
        b.putString(Keys.KEY_VIDEO_PATH, videoPath);
        b.putInt(Keys.KEY_TYPE_PLAY_VIDEO, playType);
        b.putInt(Keys.KEY_DRAFT_ID, draftId);
        VideoShareFragment fragment = new VideoShareFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void goBack() {
        // add keeps this screen under the overlay. The entry recorded here, and the one below it,
        // are what VideoPlayExitFragment pops when going back to edit.
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .add(R.id.main_container, VideoPlayExitFragment.newInstance(playType, draftId), VideoShareFragment.class.getName())
                .addToBackStack(VideoShareFragment.class.getName())
                .commit();
    }

    @Override
    public void initViews() {
        videoPath = getArguments().getString(Keys.KEY_VIDEO_PATH);
        // getInt without a default returns 0 when the key is absent, and 0 equals
        // PLAY_TYPE_DEFAULT.
        playType = getArguments().getInt(Keys.KEY_TYPE_PLAY_VIDEO);
        draftId = getArguments().getInt(Keys.KEY_DRAFT_ID, -1);
        ImageView previewImage = findView(R.id.iv_preview);
        TextView linkText = findView(R.id.tv_link);
        // For example, with save_to as "Save to" the text reads "Save to:" followed directly by
        // the path.
        linkText.setText(getString(R.string.save_to) + ":" + videoPath);
        // Glide decodes a frame of the video file at videoPath as the preview image.
        Glide.with(this).load(videoPath).into(previewImage);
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
    public void onDestroy() {
        // Called on every destruction of this fragment, whatever route led here.
        MediaUtils.showAd(getActivity());
        super.onDestroy();
    }

    /**
     * The ACTION_SEND intent is limited to one package and still wrapped in a chooser. The stream
     * is a Uri that FileUris builds for the file at videoPath. NEW_TASK is set on both intents
     * because the caller's context may not be an activity.
     */
    public void shareToApp(Context context, String packageName) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setPackage(packageName);
        sendIntent.setType("video/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileUris.getUriForFile(context, new File(videoPath)));
        context.startActivity(Intent.createChooser(sendIntent, getString(R.string.share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_other: {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileUris.getUriForFile(getContext(), new File(videoPath)));
                Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(shareIntent);
                break;
            }
            case R.id.btn_share_fb:
                shareToApp(getContext(), "com.facebook.katana");
                break;
            case R.id.btn_share_insta:
                shareToApp(getContext(), "com.instagram.android");
                break;
            case R.id.btn_share_tiktok:
                // Two package names are tried in order. If neither is installed, a toast asks the
                // user to install the app.
                if (AdLoader.isAppInstalled("com.zhiliaoapp.musically", getContext())) {
                    shareToApp(getContext(), "com.zhiliaoapp.musically");
                } else if (AdLoader.isAppInstalled("com.ss.android.ugc.trill", getContext())) {
                    shareToApp(getContext(), "com.ss.android.ugc.trill");
                } else {
                    Toast.makeText(getContext(), R.string.msg_need_install_app, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_share_twitter:
                shareToApp(getContext(), "com.twitter.android");
                break;
            case R.id.btn_share_youtube:
                shareToApp(getContext(), "com.google.android.youtube");
                break;
            case R.id.btn_whatapps:
                shareToApp(getContext(), "com.whatsapp");
                break;
            case R.id.iv_play:
                // Plays the file in the app's own player, titled with the bare file name.
                new VideoPlayerBuilder(getContext())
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
