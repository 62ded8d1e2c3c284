/*
 * Shows the first entry of the shared MusicManager list as the chosen track and lets the user add
 * or delete it. The host activity must implement AddMusicListener, because both click handlers
 * cast requireActivity() to it without a check. Adding slides SelectMusicFragment over
 * R.id.main_layout. The display is redrawn when a Keys.ACTION_MUSIC_ADDED broadcast reaches the
 * receiver registered in onViewCreated. Deleting removes entry 0 from MusicManager and removes its
 * file unless it is the bundled default track, then notifies the activity and redraws.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dallavan.musicvideomaker.util.AppPaths;
import com.dallavan.musicvideomaker.util.DebugLog;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;

import data.Keys;
import data.MusicManager;

public class AddMusicFragment extends Fragment {
    /**
     * These views are bound in onViewCreated and then filled by updateMusicInfo, so
     * updateMusicInfo must not run before binding.
     */
    private TextView musicNameView;
    private TextView musicDurationView;
    private View musicContainer;

    /**
     * The host activity must implement these callbacks, since requireActivity() is cast to this
     * type with no instanceof check.
     */
    public interface AddMusicListener {
        void onAddMusicRequested();

        void onMusicDeleted();
    }

    /**
     * Adds the fragment on top of the container rather than replacing it. It fades in both
     * directions, records a back-stack entry and uses the fragment's class name as its tag.
     */
    private void replaceFragmentWithAnimation(int containerViewId,
                                              Fragment fragment) {
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .add(containerViewId, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * The activity is told first. SelectMusicFragment is then added over main_layout as a
     * back-stack entry, so Back returns here, and MediaUtils is asked to show an ad last.
     */
    private void onAddMusicClick(View v) {
        ((AddMusicListener) requireActivity()).onAddMusicRequested();
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.animation_left_to_right, R.anim.animation_right_to_left, R.anim.animation_left_to_right, R.anim.animation_right_to_left)
                .add(R.id.main_layout, SelectMusicFragment.newInstance(), SelectMusicFragment.class.getName())
                .addToBackStack(null)
                .commit();
        MediaUtils.showAd(getActivity());
    }

    private void onDeleteMusicClick(View v) {
        // Expects MusicManager to hold at least one entry, because get(0) is read with no size
        // check.
        String filePath = MusicManager.getInstance().get(0).source;
        // The comparison below uses the absolute path string, so it only matches a source stored
        // as exactly that absolute path.
        File defaultMusic = new File(MediaUtils.getMusicDir(getContext()), AppPaths.DEFAULT_MUSIC_FILE);
        File file = new File(filePath);
        // the bundled default track is never deleted from disk
        if (!filePath.equals(defaultMusic.getAbsolutePath())) {
            // The boolean result is ignored, so the list entry is removed below whether or not the
            // file went away.
            file.delete();
        }

        // The shared list is updated before the callback, so the activity already sees the smaller
        // list in onMusicDeleted.
        MusicManager.getInstance().removeAt(0);
        ((AddMusicListener) requireActivity()).onMusicDeleted();
        updateMusicInfo();
    }

    /**
     * Attaches an empty Bundle, because this fragment reads no arguments.
     */
    public static AddMusicFragment newInstance() {
        Bundle b = new Bundle();
        AddMusicFragment fragment = new AddMusicFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Each line checks size() >= 1. An empty MusicManager hides the container and clears both
     * texts. Otherwise entry 0 supplies the label and its length, formatted by
     * MediaUtils.formatDuration.
     */
    private void updateMusicInfo() {
        DebugLog.logDebug("xxx music title: 111   " + (MusicManager.getInstance().size() >= 1 ? MusicManager.getInstance().get(0).label : ""));
        musicContainer.setVisibility(MusicManager.getInstance().size() >= 1 ? View.VISIBLE : View.GONE);
        musicNameView.setText(MusicManager.getInstance().size() >= 1 ? MusicManager.getInstance().get(0).label : "");
        musicDurationView.setText(MusicManager.getInstance().size() >= 1 ? MediaUtils.formatDuration(MusicManager.getInstance().get(0).length) : "");
    }

    private final BroadcastReceiver musicAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check repeats the IntentFilter, so only ACTION_MUSIC_ADDED redraws the
            // view.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(Keys.ACTION_MUSIC_ADDED)) {
                updateMusicInfo();
            }
        }
    };


    @Override
    public void onDestroy() {
        // An exception from unregisterReceiver, for example when the receiver is not registered,
        // is printed and swallowed so super.onDestroy still runs.
        try {
            requireContext().unregisterReceiver(musicAddedReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        musicNameView = view.findViewById(R.id.tv_music_name);
        musicDurationView = view.findViewById(R.id.tv_music_duration);
        musicContainer = view.findViewById(R.id.view_music);
        view.findViewById(R.id.btn_add_music).setOnClickListener(this::onAddMusicClick);
        view.findViewById(R.id.iv_delete_music).setOnClickListener(this::onDeleteMusicClick);
        // The current state is drawn before the receiver is registered. The receiver comes after
        // the views exist because onReceive calls updateMusicInfo.
        updateMusicInfo();
        registerMusicReceiver();
    }

    private void registerMusicReceiver() {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(requireContext(), musicAddedReceiver, new IntentFilter(Keys.ACTION_MUSIC_ADDED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_music, container, false);
    }
}
