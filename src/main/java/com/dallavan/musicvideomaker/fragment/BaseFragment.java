/*
 * Lifecycle and helper methods that the app's fragments share. onAttach keeps the context, and
 * onViewCreated calls initViews and then afterViewCreated. onResume and onPause keep isResumed up
 * to date. Every view lookup goes through requireView, so lookups work only while the fragment has
 * a view. The add and replace helpers both call BaseActivity.showFragment and differ only in the
 * last flag: false for add, true for replace.
 */
package com.dallavan.musicvideomaker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dallavan.musicvideomaker.activity.BaseActivity;

/**
 * Base of the app's screens: the subclass inflates its layout, initViews runs once the view
 * exists, views are looked up in that view, and back pops this screen.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    /**
     * True only between onResume and onPause; it is cleared before super.onPause runs.
     */
    protected boolean isResumed = false;

    public void initViews() {
    }

    protected void afterViewCreated(View view) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before afterViewCreated, so a subclass can look up its views in initViews
        // and use them in afterViewCreated.
        initViews();
        afterViewCreated(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    public <T extends View> T findViewById(int id) {
        // requireView throws IllegalStateException if this is called before the view exists or
        // after it has been destroyed.
        return requireView().findViewById(id);
    }

    public <T extends View> T findViewById2(int id) {
        return findViewById(id);
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void goBack() {
        // Pops the activity's top back-stack entry; when the back stack is empty, nothing happens.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    public void addFragment(Fragment fragment, int containerId, int anim) {
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        BaseActivity.showFragment((AppCompatActivity) requireActivity(), fragment, containerId, anim, false);
    }

    public void replaceFragment(Fragment fragment, int containerId, int anim) {
        BaseActivity.showFragment((AppCompatActivity) requireActivity(), fragment, containerId, anim, true);
    }
}
