/*
 * Drives the slideshow editor end to end through the Slideshow helper, which picks photos from
 * Home and opens PreviewActivity on them. The tests cover three things: leaving the editor saves a
 * draft that reopens with the same photos, speed, music and frame; a reorder in the sort screen
 * becomes the project order; and a stored draft's speed is mapped onto the speed options. State
 * passes between screens through app-wide singletons and the MediaDatabaseHelper instance, which
 * the tests reset so that restored values must come from the draft.
 */
package com.dallavan.musicvideomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.adapters.MainPagerAdapter;
import com.dallavan.musicvideomaker.adapters.NumberedImageAdapter;
import com.dallavan.musicvideomaker.adapters.draftsection.DraftFragment;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.fragment.SortImagesFragment;
import com.dallavan.musicvideomaker.model.BackgroundItem;
import com.dallavan.musicvideomaker.model.DraftItem;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.google.android.material.tabs.TabLayout;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import data.MusicManager;
import data.ProjectManager;
import data.TransitionSettings;
import manager.FrameSelectionManager;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Compares file names in project order, so two lists are equal only if they hold the same
     * photos in the same order.
     */
    private static List<String> projectPhotos() {
        List<String> names = new ArrayList<>();
        for (ImageItem item : ProjectManager.getInstance().getAll()) {
            names.add(new File(item.path).getName());
        }
        return names;
    }

    @Test
    public void projectIsKeptAsDraftAndReopened() throws Exception {
        PreviewActivity editor = Slideshow.editor("photo0", "photo1", "photo2");
        List<String> photos = projectPhotos();
        // Takes the frame tab's fragment by its pager tag, through Slideshow.tab.
        RecyclerView frames = Slideshow.<Fragment>tab(editor, MainPagerAdapter.TAB_FRAME).requireView().findViewById(R.id.rvFrame);
        // waitFor polls every 50 ms of real and looper time for at most 5 seconds, until position
        // 7 exists.
        Slideshow.waitFor(() -> frames.getAdapter().getItemCount() > 7, 5);
        // Scrolls first and idles, because findViewHolderForAdapterPosition returns null for rows
        // that were not laid out.
        frames.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        frames.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.ivThumb).performClick();
        // Opens the speed options and picks rd4, which the draft below stores as duration 4.
        editor.findViewById(R.id.tv_speed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.rd4).performClick();
        // The first back press leaves the speed options, as export in SlideshowTest also does; the
        // second leaves the editor, which must finish with RESULT_OK and one saved draft.
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        editor.onBackPressed();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        List<DraftItem> drafts = MediaDatabaseHelper.getInstance(context).getDrafts();
        // Exactly one draft exists because Slideshow.pick dropped the database singleton before
        // the test.
        assertEquals(1, drafts.size());
        DraftItem draft = drafts.get(0);
        // The draft's preview image is the first project photo.
        assertEquals(ProjectManager.getInstance().getAll().get(0).path, draft.imagePreview);
        assertEquals(4, draft.duration);
        assertTrue(draft.music.endsWith("Default music1.mp3"));
        assertTrue(draft.musicDuration > 3000);

        // Empties every singleton the editor reads, so the checks after reopening can only pass if
        // the values come from the stored draft.
        ProjectManager.getInstance().clear();
        MusicManager.getInstance().clear();
        TransitionSettings.getInstance().resetSpeed();
        FrameSelectionManager.getInstance().select(0);
        FrameSelectionManager.getInstance().setSelectedFrame(new BackgroundItem(-1, 0));
        // Home's draft row, then the draft in the list
        Slideshow.main.findViewById(R.id.view_draft).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = Slideshow.main.getSupportFragmentManager().findFragmentByTag(DraftFragment.class.getName())
                .requireView().findViewById(R.id.rv_draft);
        // Two rows: the day header at position 0 and the draft at 1, which is why row 1 is
        // clicked.
        Slideshow.waitFor(() -> rows.getAdapter().getItemCount() == 2, 5);
        // A manual measure and layout give the list real child views under Robolectric, so that a
        // view holder exists for row 1.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The row click starts PreviewActivity; that intent, with the draft id, builds the
        // reopened editor.
        Intent intent = shadowOf(Slideshow.main).getNextStartedActivity();
        PreviewActivity reopened = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        RecyclerView reopenedFrames = Slideshow.<Fragment>tab(reopened, MainPagerAdapter.TAB_FRAME).requireView().findViewById(R.id.rvFrame);
        // Waits until the reopened editor has restored the frame overlay, before the frame is
        // checked.
        Slideshow.waitFor(() -> FrameSelectionManager.getInstance().hasOverlay(), 5);

        assertEquals(photos, projectPhotos());
        // The speed picked before, rd4, comes back as a transition time of 4.
        assertEquals(4, reopened.transitionTime);
        assertEquals(draft.music, MusicManager.getInstance().get(0).source);
        // the built-in frame F-7 is what the export draws, what the preview shows and what the frame tab marks
        assertEquals(R.drawable.f7, FrameSelectionManager.getInstance().getOverlayItem().resourceId);
        assertNotNull(((ImageView) reopened.findViewById(R.id.iv_frame)).getDrawable());
        reopenedFrames.scrollToPosition(7);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView mark = reopenedFrames.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.iv_select);
        // The frame tab marks position 7 with the selection border, the same frame that was
        // clicked before saving.
        assertEquals(R.drawable.bg_border_select, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void photosReorderedInTheSortScreenBecomeTheProjectOrder() throws Exception {
        PreviewActivity editor = Slideshow.editor("photo0", "photo1", "photo2");
        List<String> photos = projectPhotos();
        ((TabLayout) editor.findViewById(R.id.tab_layout)).getTabAt(5).select();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.iv_sort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sort = editor.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        RecyclerView list = sort.requireView().findViewById(R.id.rv_images);
        ((NumberedImageAdapter) list.getAdapter()).onItemMoved(0, 2, null);
        ((Toolbar) sort.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_sort, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sort instanceof SortImagesFragment);
        assertEquals(List.of(photos.get(1), photos.get(2), photos.get(0)), projectPhotos());
        // After the sort is applied, the fragment is no longer added.
        assertTrue(!sort.isAdded());
    }

    @Test
    public void draftSpeedOutsideTheOptionsMarksTheNearestOne() {
        // A fresh database singleton, so the draft is stored in this test's database.
        ReflectionHelpers.setStaticField(MediaDatabaseHelper.class, "instance", null);
        // The stored values include a speed that, by the test's name, matches none of the options.
        long id = MediaDatabaseHelper.getInstance(context).insertDraft(new DraftItem(0, 2, null, 0, 1L, 0, "/a.png",
                "[\"/a.png\",\"/b.png\",\"/c.png\"]", null, 255, 0L));
        // The draft id is passed as an int extra, so the long returned by the insert is cast.
        Intent intent = new Intent(context, PreviewActivity.class).putExtra("key_draft_id", (int) id);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_speed).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ImageView first = activity.findViewById(R.id.rd3);
        // The nearest option, rd3, is the one drawn with ic_u, the selected mark.
        assertEquals(R.drawable.ic_u, shadowOf(first.getDrawable()).getCreatedFromResId());
    }
}
