package com.dallavan.musicvideomaker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.videochallenge.videophotogrid.piccollage.R;

/**
 * Base of the app's activities: sets the layout that the subclass names, then lets it build its
 * screen; screens are added or replaced in a container with the back stack.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    public abstract void initUi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initUi so its findViewById calls find the layout's views.
        setContentView(getLayoutId());
        initUi();
    }

    public void addFragment(Fragment fragment, int containerId, int anim) {
        BaseActivity.showFragment(this, fragment, containerId, anim, false);
    }

    public void replaceFragment(Fragment fragment, int containerId, int anim) {
        BaseActivity.showFragment(this, fragment, containerId, anim, true);
    }

    /**
     * anim 1 slides the screen in from the right, any other value shows it at once.
     */
    public static void showFragment(AppCompatActivity activity, Fragment fragment, int containerId, int anim, boolean replace) {
        androidx.fragment.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (anim == 1) {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        if (replace) {
            // Tagged with the class name, so findFragmentByTag with that name finds it.
            transaction.replace(containerId, fragment, fragment.getClass().getName());
        } else {
            transaction.add(containerId, fragment, fragment.getClass().getName());
        }
        // Every screen goes on the back stack, so Back pops it. commitAllowingStateLoss also
        // commits after state is saved, but such a transaction is lost if the activity is
        // recreated.
        transaction.addToBackStack(null).commitAllowingStateLoss();
    }
}
