package com.dallavan.musicvideomaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.MyApplication;
import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import data.ProjectManager;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SelectImageFragmentTest {

    private static void idle(int millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void fewerThanThreePhotosAreRefusedAndThreeOpenThePreview() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (int i = 0; i < 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(camera, "p" + i + ".png"))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ProjectManager.getInstance().clear();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SelectImageFragment select = SelectImageFragment.newInstance(-1, SelectImageFragment.SELECT_TYPE_NORMAL, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, select).commitNow();
        RecyclerView grid = select.requireView().findViewById(R.id.rvImageAlbum);
        for (int i = 0; i < 200 && grid.getAdapter().getItemCount() < 3; i++) idle(10);

        select.onItemClick(0);
        select.onItemClick(1);
        idle(300);
        select.requireView().findViewById(R.id.tv_next).performClick();
        assertEquals(host.getString(R.string.must_select_two_more_image), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ProjectManager.getInstance().size());

        select.onItemClick(2);
        idle(300);
        select.requireView().findViewById(R.id.tv_next).performClick();
        Intent preview = null;
        for (int i = 0; i < 200 && preview == null; i++) {
            idle(10);
            preview = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(3, ProjectManager.getInstance().size());
        assertTrue(new File(MediaUtils.getMusicDir(host), "Default music1.mp3").length() > 0);
        // Robolectric's screen is under 720 px wide.
        assertEquals(500, MyApplication.videoWidth);
        assertEquals(282, MyApplication.videoHeight);
    }
}
