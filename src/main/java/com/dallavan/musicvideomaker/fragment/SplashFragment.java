/*
 * Shows the splash layout for two seconds and then replaces itself in main_container with
 * HomeFragment using a fade.
 */
package com.dallavan.musicvideomaker.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.videochallenge.videophotogrid.piccollage.R;

public class SplashFragment extends BaseFragment {
    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public void initViews() {
        // Skip this screen after 2 seconds.
        new Handler().postDelayed(this::navigateToMain, 2000);
    }

    @Override
    public void goBack() {
        // No-op.
    }

    private void navigateToMain() {
        // The delayed post is never removed, so this check stops the transaction if the fragment
        // has been removed in the meantime.
        if (!isAdded()) return;
        
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.main_container, new HomeFragment())
                .commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_splash, container, false);
    }
}
