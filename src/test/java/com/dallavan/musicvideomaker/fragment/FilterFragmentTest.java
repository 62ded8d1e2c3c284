package com.dallavan.musicvideomaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import data.ProjectManager;

@RunWith(RobolectricTestRunner.class)
public class FilterFragmentTest {

    private static void choose(FilterFragment tab, String filter) throws InterruptedException {
        ViewGroup list = tab.requireView().findViewById(R.id.filter_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(filter)) list.getChildAt(i).performClick();
        }
        String before = ProjectManager.getInstance().getAll().get(0).path;
        for (int i = 0; i < 300 && before.equals(ProjectManager.getInstance().getAll().get(0).path); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFilterStandsFilteredCopiesInForThePhotosAndNoFilterBringsThemBack() throws Exception {
        ProjectManager.getInstance().clear();
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.rgb(200, 0, 0));
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ProjectManager.getInstance().add(new ImageItem(0, png.getPath()));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        FilterFragment tab = new FilterFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.view_add_fragment_edit, tab).commitNow();

        choose(tab, "GRAYSCALE");
        ImageItem photo = ProjectManager.getInstance().getAll().get(0);
        assertNotEquals(png.getPath(), photo.path);
        int c = BitmapFactory.decodeFile(photo.path).getPixel(4, 4);
        assertEquals(Color.red(c), Color.green(c), 2);

        choose(tab, "NOFILTER");
        assertEquals(png.getPath(), ProjectManager.getInstance().getAll().get(0).path);
    }
}
