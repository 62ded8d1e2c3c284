/*
 * Checks the editor's filter tab by choosing a filter label and waiting for the project's photos
 * to be replaced. choose clicks the matching entry in the filter list. It then polls the last
 * photo's path while idling the main looper, because the tab's results are posted back to it. The
 * test applies GRAYSCALE, checks that every photo's pixel has near-equal channels, then applies
 * NOFILTER and expects the first photo's original path back.
 */
package com.dallavan.musicvideomaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.activity.Slideshow;
import com.dallavan.musicvideomaker.adapters.MainPagerAdapter;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import data.ProjectManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterFragmentTest {

    private static void choose(FilterFragment tab, String filter) throws InterruptedException {
        ViewGroup list = tab.requireView().findViewById(R.id.filter_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child whose label matches exactly is clicked; a name that is not in the list
            // clicks nothing, and the wait below then runs its full course.
            if (((TextView) list.getChildAt(i)).getText().toString().equals(filter)) list.getChildAt(i).performClick();
        }
        // the photos are filtered in turn; the tab takes the next choice once the last one is done
        int last = ProjectManager.getInstance().size() - 1;
        String before = ProjectManager.getInstance().getAll().get(last).path;
        // Waits at most 300 rounds of 10 ms, about three seconds, for the last photo's path to
        // change, and idles the main looper each round so posted results are delivered.
        for (int i = 0; i < 300 && before.equals(ProjectManager.getInstance().getAll().get(last).path); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final pause and idle let any work posted after the last path change run before the
        // caller looks at the photos.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFilterStandsFilteredCopiesInForThePhotosAndNoFilterBringsThemBack() throws Exception {
        PreviewActivity editor = Slideshow.editor("photo0", "photo1", "photo2");
        String original = ProjectManager.getInstance().getAll().get(0).path;
        FilterFragment tab = Slideshow.tab(editor, MainPagerAdapter.TAB_FILTER);

        choose(tab, "GRAYSCALE");
        for (ImageItem photo : ProjectManager.getInstance().getAll()) {
            int c = BitmapFactory.decodeFile(photo.path).getPixel(4, 4);
            // A pixel counts as gray when red, green and blue agree within 2.
            assertEquals(Color.red(c), Color.green(c), 2);
            assertEquals(Color.green(c), Color.blue(c), 2);
        }

        choose(tab, "NOFILTER");
        assertEquals(original, ProjectManager.getInstance().getAll().get(0).path);
    }
}
