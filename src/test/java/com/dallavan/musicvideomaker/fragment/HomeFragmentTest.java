/*
 * Starts MainActivity through AppLauncher and checks the home screen. Each home button should open
 * its own fragment in main_container, and the share button should start a chooser. Back on home
 * leads through the exit dialog to ExitAppFragment, whose quit button finishes the activity. tap
 * presses a button, records the fragment on top and presses back, so every button is tried from
 * the home screen.
 */
package com.dallavan.musicvideomaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dallavan.musicvideomaker.activity.MainActivity;
import com.dallavan.musicvideomaker.adapters.draftsection.DraftFragment;
import com.videochallenge.videophotogrid.piccollage.R;

import host.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The host is set up before start in each test, which is the order AppLauncher needs.
        AppLauncher.setUpHost();
        main = AppLauncher.start();
    }

    private Fragment top() {
        // The fragment in main_container is taken as the screen currently on show.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private Fragment tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = top();
        // Pressing back after each tap returns to home before the next button is looked up by id.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void startShowsHomeAndEachButtonOpensItsScreen() {
        assertTrue(top() instanceof HomeFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_create_video).getVisibility());
        assertTrue(tap(R.id.iv_create_video) instanceof SelectImageFragment);
        assertTrue(tap(R.id.iv_cut_video) instanceof SelectVideoToTrimFragment);
        assertTrue(tap(R.id.iv_merge_video) instanceof SelectVideoFragment);
        assertTrue(tap(R.id.iv_studio) instanceof VideoStudioFragment);
        assertTrue(tap(R.id.view_draft) instanceof DraftFragment);

        main.findViewById(R.id.iv_share).performClick();
        // Robolectric records started activities instead of launching them, so the share intent
        // can be read back and checked.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void backOnHomeAsksToExitAndTheExitScreenQuits() {
        // On the home screen back opens a dialog instead of leaving; its exit button leads to the
        // exit screen.
        main.onBackPressed();
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof ExitAppFragment);

        main.findViewById(R.id.btn_quit).performClick();
        assertTrue(main.isFinishing());
    }
}
