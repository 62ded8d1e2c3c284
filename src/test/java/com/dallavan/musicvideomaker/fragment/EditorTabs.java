/*
 * Prepares the video editor for fragment tests. project clears the shared ProjectManager, writes
 * the given number of 8x8 solid-colour PNGs into the files directory, adds each as an ImageItem
 * and copies the default music. open then builds PreviewActivity through setup and returns the
 * fragment at the requested tab. Tests call project before open, so the editor starts on those
 * photos.
 */
package com.dallavan.musicvideomaker.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.activity.Slideshow;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import data.ProjectManager;

/** Opens the video editor on a project of small photos, as the photo picker leaves it, at one of its tabs. */
class EditorTabs {
    /**
     * Holds the editor from the latest open call, so tests can reach its strings, started
     * activities and fragment manager afterwards.
     */
    static PreviewActivity editor;

    static void project(int photos) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing first keeps photos from an earlier call out of this project.
        ProjectManager.getInstance().clear();
        for (int i = 0; i < photos; i++) {
            File png = new File(context.getFilesDir(), "p" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // The green channel steps by 40 per index, so p0 is (200,0,0) and p1 is (200,40,0),
            // and each photo differs from the others.
            bitmap.eraseColor(Color.rgb(200, 40 * i, 0));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Photos are added in index order, so the project lists p0.png first.
            ProjectManager.getInstance().add(new ImageItem(i, png.getPath()));
        }
        MediaUtils.copyDefaultMusic(context, R.raw.music_default);
    }

    /**
     * T is inferred from the caller's variable, so the caller names the fragment type that the
     * chosen tab holds.
     */
    static <T extends Fragment> T open(int tab) {
        editor = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        return Slideshow.tab(editor, tab);
    }
}
