package com.dallavan.musicvideomaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dallavan.musicvideomaker.model.ImageItem;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import data.ProjectManager;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditTabFragmentTest {

    /** Stands in for the video editor, which hosts the photo tab and keeps the project's photos. */
    public static class Host extends AppCompatActivity implements PhotoEditTabFragment.PhotoEditTabListener {
        List<ImageItem> photos;

        @Override
        public void onActionStart() {
        }

        @Override
        public void onPhotosChanged(List<ImageItem> photoList) {
            photos = new ArrayList<>(photoList);
        }

        @Override
        public void onSortRequested() {
        }

        @Override
        public void onAddImageRequested(int selectedIndex) {
        }
    }

    @Test
    public void deletingAPhotoIsConfirmedAndRefusedBelowThree() throws Exception {
        ProjectManager.getInstance().clear();
        for (int i = 0; i < 4; i++) {
            File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ProjectManager.getInstance().add(new ImageItem(i, png.getPath()));
        }
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PhotoEditTabFragment tab = new PhotoEditTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        tab.requireView().findViewById(R.id.iv_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> left = new ArrayList<>();
        for (ImageItem item : host.photos) if (!item.hidden) left.add(new File(item.path).getName());
        assertEquals(List.of("p1.png", "p2.png", "p3.png"), left);

        tab.requireView().findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(confirm, ShadowDialog.getLatestDialog());
        assertEquals(host.getString(R.string.atleast_three_image), ShadowToast.getTextOfLatestToast());
        assertEquals(7, host.photos.size());
    }
}
