package com.dallavan.musicvideomaker.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dallavan.musicvideomaker.util.DebugLog;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;

import data.MusicManager;

/**
 * Shows the first track in MusicManager, with add and delete buttons; the host activity must
 * implement AddMusicListener or the casts fail.
 */
public class AddMusicFragment extends Fragment {
    private TextView musicNameView;
    private TextView musicDurationView;
    private View musicContainer;

    public interface AddMusicListener {
        void onAddMusicRequested();

        void onMusicDeleted();
    }

    private void replaceFragmentWithAnimation(int containerViewId,
                                              Fragment fragment) {
        L3().y1()
                .r()
                .O(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .h(containerViewId, fragment, fragment.getClass().getName())
                .p(null)
                .r();
    }

    private void onAddMusicClick(View v) {
        ((AddMusicListener) L3()).onAddMusicRequested();
        L3().y1()
                .r()
                .O(R.anim.animation_left_to_right, R.anim.animation_right_to_left, R.anim.animation_left_to_right, R.anim.animation_right_to_left)
                .h(R.id.main_layout, SelectMusicFragment.newInstance(), SelectMusicFragment.class.getName())
                .p(null)
                .r();
        MediaUtils.showAd(m1());
    }

    private void onDeleteMusicClick(View v) {
        // Only index 0 is handled; it assumes at least one track, because the delete button sits
        // in the container that is hidden when the count is 0.
        String filePath = MusicManager.getInstance().getMusic(0).filePath;
        File defaultMusic = new File(MediaUtils.getMusicDir(t1()), "Default music1.mp3");
        File file = new File(filePath);
        // the bundled default track is never deleted from disk
        if (!filePath.equals(defaultMusic.getAbsolutePath())) {
            file.delete();
        }

        // The entry is removed even if the file stays on disk, e.g. the default track.
        MusicManager.getInstance().removeMusic(0);
        ((AddMusicListener) L3()).onMusicDeleted();
        updateMusicInfo();
    }

    public static AddMusicFragment newInstance() {
        Bundle b = new Bundle();
        AddMusicFragment fragment = new AddMusicFragment();
        fragment.a4(b);
        return fragment;
    }

    /**
     * Every field falls back to empty text when no track is set.
     */
    private void updateMusicInfo() {
        DebugLog.logDebug("xxx music title: 111   " + (MusicManager.getInstance().getMusicCount() >= 1 ? MusicManager.getInstance().getMusic(0).fileName : ""));
        musicContainer.setVisibility(MusicManager.getInstance().getMusicCount() >= 1 ? View.VISIBLE : View.GONE);
        musicNameView.setText(MusicManager.getInstance().getMusicCount() >= 1 ? MusicManager.getInstance().getMusic(0).fileName : "");
        musicDurationView.setText(MusicManager.getInstance().getMusicCount() >= 1 ? MediaUtils.formatDuration(MusicManager.getInstance().getMusic(0).duration) : "");
    }

    private final BroadcastReceiver musicAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "MVMakeraction_music_added" action refreshes the view.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("MVMakeraction_music_added")) {
                updateMusicInfo();
            }
        }
    };


    @Override
    public void L2() {
        // Unregister is wrapped because it throws if the receiver was never registered.
        try {
            N3().unregisterReceiver(musicAddedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.L2();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        musicNameView = view.findViewById(R.id.tv_music_name);
        musicDurationView = view.findViewById(R.id.tv_music_duration);
        musicContainer = view.findViewById(R.id.view_music);
        view.findViewById(R.id.btn_add_music).setOnClickListener(this::onAddMusicClick);
        view.findViewById(R.id.iv_delete_music).setOnClickListener(this::onDeleteMusicClick);
        updateMusicInfo();
        registerMusicReceiver();
    }

    private void registerMusicReceiver() {
        N3().registerReceiver(musicAddedReceiver, new IntentFilter("MVMakeraction_music_added"));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_music, container, false);
    }
}
