/*
 * Overlay over the share screen that offers back to edit, back to home, or dismissal by tapping
 * the background. Its behaviour depends on the play type argument. PLAY_TYPE_DEFAULT finishes or
 * restarts activities. Any other value works only inside the fragment back stack. initViews reads
 * the arguments and wires the three click targets.
 */
package com.dallavan.musicvideomaker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.dallavan.musicvideomaker.activity.MainActivity;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.util.PathUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import data.Keys;

public class VideoPlayExitFragment extends BaseFragment {
    private int exitMode = VideoShareFragment.PLAY_TYPE_DEFAULT;
    private int draftId = 0;

    private void onBackToEditClick(View v) {
        // In the default mode the activity finishes with RESULT_OK and KEY_VIDEO_CREATED set to
        // true, so the caller can tell that a video was made.
        if (exitMode == VideoShareFragment.PLAY_TYPE_DEFAULT) {
            Intent i = new Intent();
            i.putExtra(Keys.KEY_VIDEO_CREATED, true);
            requireActivity().setResult(Activity.RESULT_OK, i);
            requireActivity().finish();
        } else {
            // The first pop removes this overlay's entry, and the second pop removes the entry
            // under it.
            requireActivity().getSupportFragmentManager().popBackStack();
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void onBackToHomeClick(View v) {
        if (exitMode == VideoShareFragment.PLAY_TYPE_DEFAULT) {
            // Only ids above 0 are deleted, so the 0 fallback from initViews deletes nothing.
            if (draftId > 0) {
                MediaDatabaseHelper.getInstance(requireContext()).deleteDraft(getContext(), draftId);
            }
            PathUtils.clearThemeCache(getContext(), null);
            Intent intent = new Intent(requireContext(), MainActivity.class);
            intent.putExtra(Keys.KEY_OPEN_HOME_FRAGMENT, true);
            // NEW_TASK together with CLEAR_TASK drops every activity in the task, so MainActivity
            // starts alone and Back cannot return here.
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
            // HomeFragment is added into main_container through BaseFragment.addFragment once the
            // pops have been queued.
            addFragment(HomeFragment.newInstance(), R.id.main_container, 0);
        }
    }

    public static VideoPlayExitFragment newInstance(int playType, int draftId) {
        Bundle bundle = new Bundle();
        bundle.putInt(Keys.KEY_TYPE_PLAY_VIDEO, playType);
        bundle.putInt(Keys.KEY_DRAFT_ID, draftId);
        VideoPlayExitFragment fragment = new VideoPlayExitFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        // Both values fall back to the field defaults when an argument is absent.
        draftId = getArguments().getInt(Keys.KEY_DRAFT_ID, 0);
        exitMode = getArguments().getInt(Keys.KEY_TYPE_PLAY_VIDEO, VideoShareFragment.PLAY_TYPE_DEFAULT);
        findView(R.id.view_back_to_edit).setOnClickListener(this::onBackToEditClick);
        findView(R.id.view_back_to_home).setOnClickListener(this::onBackToHomeClick);
        // Tapping the root view closes only this overlay.
        findView(R.id.view_main).setOnClickListener(this::onDismissClick);
    }

    private void onDismissClick(View v) {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exit_video_play, container, false);
    }
}
