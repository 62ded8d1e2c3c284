/*
 * Drives ExitDialog in a Robolectric activity, clicking buttons in the latest shown AlertDialog
 * and counting calls to the exit callback passed to the builder.
 */
package com.dallavan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;

import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
// A plain Application: these tests build what they need themselves.
@Config(application = Application.class)
public class ExitDialogTest {
    /**
     * Counts runs of the exit callback given to each dialog made by build; it starts at zero in
     * every test because JUnit makes a new instance per test method.
     */
    private int exits;

    /** Built with MainActivity's calls. */
    private ExitDialog build(Activity activity) {
        return new ExitDialog.ExitDialogBuilder(activity, activity.getString(R.string.ad_native_advanced_id), () -> exits++)
                .setRateFirst(false)
                .setForceRate(false)
                .setShowNativeAd(true)
                .setRateLayout(R.layout.lib_core_dialog_rate_app)
                .setExitLayout(R.layout.dialog_exit_app)
                .build();
    }

    @Test
    public void exitRunsTheExitCallbackUnlessTheHandlerTakesOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExitDialog exitDialog = build(activity);

        boolean[] asked = {false};
        // The second argument is asked on exit; returning false here must still close the dialog
        // but skip the exit callback, so exits stays 0.
        exitDialog.show(null, () -> {
            asked[0] = true;
            return false;
        });
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(asked[0]);
        assertFalse(dialog.isShowing());
        assertEquals(0, exits);

        // A handler returning true lets the exit callback run, raising exits to 1.
        exitDialog.show(null, () -> true);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertEquals(1, exits);
    }

    @Test
    public void cancelStaysWithoutExiting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] cancelled = {false};
        // The first argument to show runs on cancel; the assertions need it called and the exit
        // callback not.
        build(activity).show(() -> cancelled[0] = true, () -> true);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancelled[0]);
        assertEquals(0, exits);
    }
}
