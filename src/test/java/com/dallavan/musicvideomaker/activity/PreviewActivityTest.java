package com.dallavan.musicvideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.model.DraftItem;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import data.MusicManager;
import data.ProjectManager;
import data.TransitionSettings;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(MediaDatabaseHelper.class, "instance", null);
        ProjectManager.getInstance().clear();
        File dir = context.getExternalFilesDir("photos");
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            File file = new File(dir, "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(file.getPath());
            ProjectManager.getInstance().add(new ImageItem(i, file.getPath()));
        }
        // What SelectImageFragment does before it opens the preview.
        MediaUtils.copyDefaultMusic(context, R.raw.music_default);
    }

    private void pickSpeed(PreviewActivity activity, int optionId) {
        activity.findViewById(R.id.tv_speed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(optionId).performClick();
    }

    @Test
    public void speedChosenInTheSpeedScreenSetsTheTransitionLength() {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        pickSpeed(activity, R.id.rd5);

        assertEquals(5, activity.transitionTime);
        assertEquals(5f, TransitionSettings.getInstance().getDefaultSpeed(), 0f);
    }

    @Test
    public void projectIsKeptAsDraftAndReopened() {
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        PreviewActivity activity = controller.get();
        pickSpeed(activity, R.id.rd4);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<DraftItem> drafts = MediaDatabaseHelper.getInstance(context).getDrafts();
        assertEquals(1, drafts.size());
        DraftItem draft = drafts.get(0);
        assertEquals(photos.get(0), draft.imagePreview);
        assertEquals(4, draft.duration);
        assertTrue(draft.music.endsWith("Default music1.mp3"));
        assertTrue(draft.musicDuration > 3000);

        ProjectManager.getInstance().clear();
        MusicManager.getInstance().clear();
        TransitionSettings.getInstance().resetSpeed();
        Intent intent = new Intent(context, PreviewActivity.class).putExtra("key_draft_id", draft.id);
        PreviewActivity reopened = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        List<String> paths = new ArrayList<>();
        for (ImageItem item : ProjectManager.getInstance().getAll()) {
            paths.add(item.path);
        }
        assertEquals(photos, paths);
        assertEquals(4, reopened.transitionTime);
        assertEquals(draft.music, MusicManager.getInstance().get(0).source);
    }

    @Test
    public void draftSpeedOutsideTheOptionsMarksTheNearestOne() {
        long id = MediaDatabaseHelper.getInstance(context).insertDraft(new DraftItem(0, 2, null, 0, 1L, 0, photos.get(0),
                "[\"" + photos.get(0) + "\",\"" + photos.get(1) + "\",\"" + photos.get(2) + "\"]", null, 255, 0L));
        Intent intent = new Intent(context, PreviewActivity.class).putExtra("key_draft_id", (int) id);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_speed).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ImageView first = activity.findViewById(R.id.rd3);
        assertEquals(R.drawable.ic_u, shadowOf(first.getDrawable()).getCreatedFromResId());
    }
}
