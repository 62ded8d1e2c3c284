package com.dallavan.musicvideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.adapters.NumberedImageAdapter;
import com.dallavan.musicvideomaker.fragment.SortImagesFragment;
import com.dallavan.musicvideomaker.themes.Theme;
import com.google.android.material.tabs.TabLayout;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import data.MusicManager;
import data.ProjectManager;
import data.ThemeManager;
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

    @Test
    public void themePickedInTheThemeTabDrawsItsFrames() {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView themes = activity.findViewById(R.id.rv_themes);
        themes.findViewHolderForAdapterPosition(Theme.Wipe.ordinal()).itemView.findViewById(R.id.clickableView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertSame(Theme.Wipe, ThemeManager.getInstance().getSelectedTheme());
        assertEquals(Theme.Wipe.ordinal(), ThemeManager.getInstance().getThemeIndex());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Wipe", service.getStringExtra("selected_theme"));
    }

    @Test
    public void photosReorderedInTheSortScreenBecomeTheProjectOrder() {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(5).select();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sort = activity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        RecyclerView list = sort.requireView().findViewById(R.id.rv_images);
        ((NumberedImageAdapter) list.getAdapter()).onItemMoved(0, 2, null);
        ((Toolbar) sort.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_sort, 0);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> paths = new ArrayList<>();
        for (ImageItem item : ProjectManager.getInstance().getAll()) {
            paths.add(item.path);
        }
        assertEquals(List.of(photos.get(1), photos.get(2), photos.get(0)), paths);
        assertTrue(sort instanceof SortImagesFragment);
        assertTrue(sort.isRemoving() || !sort.isAdded());
    }
}
