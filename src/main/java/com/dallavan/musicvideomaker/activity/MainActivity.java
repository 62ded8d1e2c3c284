/*
 * Home screen host. initUi builds an exit dialog with a native ad and places HomeFragment in
 * main_container. onBackPressed sends Back to whichever fragment is currently in that container.
 * onStart asks the AdManager for an app-open ad each time the activity becomes visible.
 */
package com.dallavan.musicvideomaker.activity;

import androidx.fragment.app.Fragment;

import com.dallavan.core.ExitDialog;
import com.dallavan.core.ads.AdManager;
import com.dallavan.musicvideomaker.edit.photo.make.fragment.TextInputFragment;
import com.dallavan.musicvideomaker.fragment.BaseFragment;
import com.dallavan.musicvideomaker.fragment.ExitAppFragment;
import com.dallavan.musicvideomaker.fragment.HomeFragment;
import com.dallavan.musicvideomaker.fragment.TrimVideoFragment;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

public class MainActivity extends BaseActivity {

    private ExitDialog exitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initUi() {

        exitDialog = new ExitDialog.ExitDialogBuilder(this, getString(R.string.ad_native_advanced_id),
                this::finish)
                .setRateFirst(false)
                .setForceRate(false)
                .setShowNativeAd(true)
                .setRateLayout(R.layout.lib_core_dialog_rate_app)
                .setExitLayout(R.layout.dialog_exit_app)
                .build();

        // Replacing rather than adding leaves a single home fragment in the container, and it is
        // recorded on the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, HomeFragment.newInstance(), HomeFragment.class.getName()).addToBackStack(null).commit();
    }


    @Override
    public void onBackPressed() {
        Fragment currentFm = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (currentFm instanceof HomeFragment) {
            // On the home screen, Back opens the exit dialog. finish was passed in as its exit
            // action when it was built, and showHomeFragment is handed over as the second
            // callback.
            exitDialog.show(null, this::showHomeFragment);
        } else if (currentFm instanceof TrimVideoFragment) {
            ((TrimVideoFragment) currentFm).goBack();
        } else if (currentFm instanceof TextInputFragment) {
            ((TextInputFragment) currentFm).goBack();
            // An ad is offered after leaving the text input screen.
            MediaUtils.showAd(this);
        } else if (currentFm instanceof BaseFragment) {
            ((BaseFragment) currentFm).goBack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            // Fallback for any other fragment: pops only when the back stack has at least one
            // entry.
            getSupportFragmentManager().popBackStack();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guards against no ad manager having been built yet.
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().showAppOpenAd(this);
        }
    }

    private boolean showHomeFragment() {
        // Adds an ExitAppFragment to main_container and returns false to the exit dialog.
        addFragment(new ExitAppFragment(), R.id.main_container, 0);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
