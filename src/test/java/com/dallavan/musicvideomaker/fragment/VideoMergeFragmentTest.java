/*
 * Exercises video merging and the folder picker through MainActivity under Robolectric. setUp
 * writes two short videos into Movies, of 2 and 1.5 seconds. It also registers the test media
 * provider and grants storage permissions, all before the activity is built, so the picker can see
 * both files. The merge test walks the picker, the sortable list, the name dialog, the share
 * screen, the exit prompt and Home. Along the way it checks the output length, the concat list
 * file and the database row. Two more tests cover the folder picker's create-folder dialog and the
 * save dialog's refusal of a blank name.
 */
package com.dallavan.musicvideomaker.fragment;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.activity.MainActivity;
import com.dallavan.musicvideomaker.adapters.SortableAudioAdapter;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import host.AppLauncher;
import host.MediaStoreProvider;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoMergeFragmentTest {
    private MainActivity activity;
    private File first, second;

    @Before
    public void setUp() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The second argument is the clip length in seconds; 2 + 1.5 gives the 3.5 s the merged
        // file is checked against.
        first = AppLauncher.makeVideo(new File(movies, "a.mp4"), 2);
        second = AppLauncher.makeVideo(new File(movies, "b.mp4"), 1.5);
        // Registered before the activity is built, so its first media query is answered by this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Videos.clean(activity, first, second);
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Taps the first video left to pick from; taps closer than 300 ms apart are dropped. */
    private void pickFirst(RecyclerView left) throws Exception {
        // Waits past the 300 ms window on both the real clock and the main looper's clock, so the
        // tap counts whichever clock the list's debounce reads.
        Thread.sleep(350);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        // Position 0 may still be unbound after idling, and the tap needs a real view holder.
        Videos.waitUntil(() -> left.findViewHolderForAdapterPosition(0) != null);
        left.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the work the tap posted to the main thread before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mergeJoinsTwoOrMoreVideosInTheChosenOrder() throws Exception {
        activity.findViewById(R.id.iv_merge_video).performClick();
        Videos.waitUntil(() -> top() instanceof SelectVideoFragment);
        // The list of videos to pick from is the first child of the first child of the folder
        // details view.
        ViewGroup panels = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewDetailsSelectFolder)).getChildAt(0);
        RecyclerView left = (RecyclerView) panels.getChildAt(0);

        pickFirst(left);
        // With only one video picked, save must refuse with the needs-more toast and stay on the
        // picker.
        activity.findViewById(R.id.iv_save).performClick();
        assertEquals(activity.getString(R.string.you_need_to_have), ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof SelectVideoFragment);

        // Both picks tap position 0, yet the comment below records two different videos picked, b
        // and then a.
        pickFirst(left);
        activity.findViewById(R.id.iv_save).performClick();
        Videos.waitUntil(() -> top() instanceof VideoMergeFragment);
        // picked in the list's order, b then a; moved to a then b
        RecyclerView sorted = activity.findViewById(R.id.rv_audio);
        // Waits for row 0 to be bound, because the move below passes its view holder; moving row 0
        // to 1 puts a ahead of b.
        Videos.waitUntil(() -> sorted.findViewHolderForAdapterPosition(0) != null);
        ((SortableAudioAdapter) sorted.getAdapter()).onItemMoved(0, 1, sorted.findViewHolderForAdapterPosition(0));

        activity.findViewById(R.id.tv_save).performClick();
        // Save opens a name dialog; its OK button starts the merge under the typed name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name_file)).setText("joined");
        dialog.findViewById(R.id.btn_local_ok).performClick();
        Videos.waitUntil(() -> top() instanceof VideoShareFragment);

        File out = new File(MediaUtils.getMvMakerDir(), "joined.mp4");
        // The merged length is the sum of the inputs, 2 + 1.5 = 3.5 s, with 0.15 s allowed either
        // way.
        assertEquals(3.5, Videos.duration(out), 0.15);
        // The cache file video.txt holds one file '<path>' line per input, in merge order, so
        // after the move a's line comes first and b's second.
        List<String> list = Files.readAllLines(new File(activity.getCacheDir(), "video.txt").toPath());
        assertEquals("file '" + first.getPath() + "'", list.get(0));
        assertEquals("file '" + second.getPath() + "'", list.get(1));
        // The first row the database returns must be the merged output.
        assertEquals(out.getPath(), MediaDatabaseHelper.getInstance(activity).getVideos().get(0).path);

        // Back from the share screen goes to the exit prompt, whose back-to-home choice must
        // return to HomeFragment.
        activity.onBackPressed();
        Videos.waitUntil(() -> top() instanceof VideoPlayExitFragment);
        activity.findViewById(R.id.view_back_to_home).performClick();
        Videos.waitUntil(() -> top() instanceof HomeFragment);
    }

    @Test
    public void theFolderPickerCreatesAFolderInTheOpenOneAndHandsItBack() {
        // as the merge screen's folder icon starts it
        SelectFolderActivity picker = Robolectric.buildActivity(SelectFolderActivity.class,
                new Intent(activity, SelectFolderActivity.class)).setup().get();
        picker.findViewById(R.id.tv_create_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This first dialog is cancelled only to check that it closes; a fresh one is opened for
        // the real attempt.
        dialog.findViewById(R.id.btn_local_cancel).performClick();
        assertFalse(dialog.isShowing());

        picker.findViewById(R.id.tv_create_folder).performClick();
        dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_name_file);
        // A single space counts as empty, so the toast appears and the dialog stays open for
        // another try.
        name.setText(" ");
        dialog.findViewById(R.id.btn_local_ok).performClick();
        assertEquals(picker.getString(R.string.name_file_can_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        name.setText("Trips");
        dialog.findViewById(R.id.btn_local_ok).performClick();
        // Lets the folder creation and the dialog dismissal posted to the main thread run before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The assertions expect the new folder directly under external storage, which is therefore
        // the folder the picker has open at start.
        File trips = new File(Environment.getExternalStorageDirectory(), "Trips");
        assertTrue(trips.isDirectory());
        assertFalse(dialog.isShowing());
        // The toolbar title shows the open folder's absolute path, so this proves the picker moved
        // into the new folder.
        assertEquals(trips.getAbsolutePath(), ((Toolbar) picker.findViewById(R.id.toolbar)).getTitle().toString());
        picker.findViewById(R.id.tv_select).performClick();
        // The result intent carries the folder path with a trailing separator, under the
        // path_save_file extra.
        assertEquals(trips.getAbsolutePath() + File.separator, shadowOf(picker).getResultIntent().getStringExtra("path_save_file"));
    }

    @Test
    public void anEmptyNameKeepsTheSaveDialogOpenToCorrectIt() throws Exception {
        activity.findViewById(R.id.iv_merge_video).performClick();
        Videos.waitUntil(() -> top() instanceof SelectVideoFragment);
        RecyclerView left = (RecyclerView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.viewDetailsSelectFolder)).getChildAt(0)).getChildAt(0);
        pickFirst(left);
        pickFirst(left);
        activity.findViewById(R.id.iv_save).performClick();
        Videos.waitUntil(() -> top() instanceof VideoMergeFragment);
        RecyclerView sorted = activity.findViewById(R.id.rv_audio);
        // Waiting for position 1 makes sure both picked videos are listed before saving.
        Videos.waitUntil(() -> sorted.findViewHolderForAdapterPosition(1) != null);

        activity.findViewById(R.id.tv_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name_file)).setText(" ");
        dialog.findViewById(R.id.btn_local_ok).performClick();
        // The save dialog's blank-name toast uses the blank string, not the empty-name string that
        // the folder picker shows.
        assertEquals(activity.getString(R.string.blank), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
