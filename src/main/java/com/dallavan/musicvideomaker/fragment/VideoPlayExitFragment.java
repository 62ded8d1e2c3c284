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

/**
 * Exit dialog over the share screen; PLAY_TYPE_DEFAULT finishes the activity, and drafts pop the
 * back stack inside it.
 */
public class VideoPlayExitFragment extends BaseFragment {
    private int exitMode = VideoShareFragment.PLAY_TYPE_DEFAULT;
    private int draftId = 0;

    private void onBackToEditClick(View v) {
        if (exitMode == VideoShareFragment.PLAY_TYPE_DEFAULT) {
            Intent i = new Intent();
            i.putExtra("key_video_created", true);
            L3().setResult(Activity.RESULT_OK, i);
            L3().finish();
        } else {
            // Two pops remove this dialog and the share screen beneath it.
            L3().y1().l1();
            L3().y1().l1();
        }
    }

    private void onBackToHomeClick(View v) {
        if (exitMode == VideoShareFragment.PLAY_TYPE_DEFAULT) {
            if (draftId > 0) {
                MediaDatabaseHelper.getInstance(N3()).deleteDraft(t1(), draftId);
            }
            // In default mode, the draft and temp paths are cleared before going home.
            PathUtils.clear(t1(), null);
            Intent intent = new Intent(N3(), MainActivity.class);
            intent.putExtra("key_open_home_fragment", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            x4(intent);
        } else {
            // empty the back stack before showing the home screen
            FragmentManager manager = L3().y1();
            // manager.z0() is read again on every pass, so each pop shortens the loop.
            for (int i = 0; i < manager.z0(); i++) {
                manager.l1();
            }
            addFragment(HomeFragment.newInstance(), R.id.main_container, 0);
        }
    }

    public static VideoPlayExitFragment newInstance(int playType, int draftId) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_type_play_video", playType);
        bundle.putInt("key_draft_id", draftId);
        VideoPlayExitFragment fragment = new VideoPlayExitFragment();
        fragment.a4(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        // Default 0 means no draft is deleted on the way home.
        draftId = r1().getInt("key_draft_id", 0);
        exitMode = r1().getInt("key_type_play_video", VideoShareFragment.PLAY_TYPE_DEFAULT);
        findView(R.id.view_back_to_edit).setOnClickListener(this::onBackToEditClick);
        findView(R.id.view_back_to_home).setOnClickListener(this::onBackToHomeClick);
        findView(R.id.view_main).setOnClickListener(this::onDismissClick);
    }

    private void onDismissClick(View v) {
        L3().y1().l1();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exit_video_play, container, false);
    }
}
