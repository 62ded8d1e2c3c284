/*
 * Hosts FilterFragment in a Robolectric activity over a solid red 8 x 8 photo. It clicks the list
 * entry labelled GRAYSCALE and then the save button, and waits through FilterFactoryTest.await for
 * the bitmap handed to onPhotoReplaced. It then checks that the pixel came out grey and that the
 * fragment left the back stack.
 */
package com.soltara.filter;

import static com.soltara.filter.gpu.FilterFactoryTest.await;
import static com.soltara.filter.gpu.FilterFactoryTest.solid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterFragmentTest {

    @Test
    public void choosingAFilterAndApplyingReturnsTheFilteredPhoto() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bitmap[] out = new Bitmap[1];
        FilterFragment fragment = FilterFragment.newInstance(solid(8, 8, Color.rgb(200, 0, 0)), new FilterFragment.FilterListener() {
            @Override
            public void onPhotoReplaced(Bitmap bitmap) {
                out[0] = bitmap;
            }

            @Override
            public void applyBlendBitmap(Bitmap bitmap) {
            }
        });
        // The transaction goes on the back stack, so the final count of 0 shows that saving popped
        // the fragment off again.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
        // Runs the commit now, so requireView below finds the fragment's view already created.
        activity.getSupportFragmentManager().executePendingTransactions();

        ViewGroup list = fragment.requireView().findViewById(R.id.filter_list);
        // Casts every child to TextView, so any other kind of row would throw. Each child whose
        // text matches is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals("GRAYSCALE")) list.getChildAt(i).performClick();
        }
        fragment.requireView().findViewById(R.id.btn_filter_save).performClick();
        int c = await(out).getPixel(4, 4);
        // Runs main-thread work still queued after the callback, before the back stack count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Grayscale of (200, 0, 0) gives equal channels, so red equal to green shows the chosen
        // filter was applied, not the plain photo.
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
