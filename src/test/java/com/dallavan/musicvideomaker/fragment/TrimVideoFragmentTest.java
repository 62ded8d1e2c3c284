/*
 * Drives the trim flow through the real activity under Robolectric: Home's cut button opens the
 * video picker, a tap opens the trimmer, and save leads to the share and exit screens. Each test
 * reaches the trimmer through openTrim. openTrim and the tests tell which screen is showing by
 * checking the type of the fragment in main_container, through top(). tearDown hands the clip file
 * and the activity to Videos.clean. The last test swaps in an unreadable media provider to check
 * the picker's empty state.
 */
package com.dallavan.musicvideomaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.activity.MainActivity;
import com.dallavan.musicvideomaker.custom.RangeSeekBar;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.model.VideoItem;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import host.AppLauncher;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrimVideoFragmentTest {
    private MainActivity activity;
    private File clip;

    @Before
    public void setUp() throws Exception {
        // The host is set up before the activity starts; building the clip's File in between only
        // makes a path object and does not touch the disk.
        AppLauncher.setUpHost();
        clip = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/clip.mp4");
        activity = AppLauncher.start();
    }

    @After
    public void tearDown() {
        Videos.clean(activity, clip);
    }

    /**
     * This is whichever fragment currently occupies main_container; tests compare its type to tell
     * which screen is up.
     */
    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Home's cut button, then the video in the list. */
    private void openTrim() throws Exception {
        activity.findViewById(R.id.iv_cut_video).performClick();
        Videos.waitUntil(() -> top() instanceof SelectVideoToTrimFragment);
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // Waits for the first row to be bound, because findViewHolderForAdapterPosition returns
        // null until then and the taps below would throw.
        Videos.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // taps again while the list's click debounce, shared by the process, drops them
        Videos.waitUntil(() -> {
            // The trimmer is checked before each tap, so once it is showing no extra tap lands on
            // the list.
            if (top() instanceof TrimVideoFragment) return true;
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            return false;
        });
    }

    @Test
    public void trimWritesTheSelectionUnderItsNameAndOpensTheShareScreen() throws Exception {
        openTrim();
        activity.findViewById(R.id.iv_add_start_time).performClick();
        RangeSeekBar<Integer> range = activity.findViewById(R.id.range_seekbar);
        range.setSelectedMaxValue(1800);
        ((EditText) activity.findViewById(R.id.edt_input_name)).setText("cut");
        activity.findViewById(R.id.iv_save).performClick();
        Videos.waitUntil(() -> top() instanceof VideoShareFragment);

        // The output is named after the typed title plus .mp4, inside the app's output folder.
        File out = new File(MediaUtils.getMvMakerDir(), "cut.mp4");
        assertEquals(0.8, Videos.duration(out), 0.1);
        // The first row the database returns must be the trimmed video, with the output path and
        // the typed title.
        List<VideoItem> rows = MediaDatabaseHelper.getInstance(activity).getVideos();
        assertEquals(out.getPath(), rows.get(0).path);
        assertEquals("cut", rows.get(0).title);
        // Exactly one media store entry must match the output path, so the file was registered
        // once.
        try (Cursor c = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + "=?", new String[]{out.getPath()}, null)) {
            assertEquals(1, c.getCount());
        }

        // Back from the share screen goes to the exit prompt, whose back-to-edit choice must
        // reopen the trimmer.
        activity.onBackPressed();
        Videos.waitUntil(() -> top() instanceof VideoPlayExitFragment);
        activity.findViewById(R.id.view_back_to_edit).performClick();
        Videos.waitUntil(() -> top() instanceof TrimVideoFragment);
    }

    @Test
    public void playMovesThePlayheadOnTheUsersVideo() throws Exception {
        openTrim();
        SeekBar playhead = activity.findViewById(R.id.seekbar);
        activity.findViewById(R.id.iv_play).performClick();
        // Passes only once playback has moved the playhead SeekBar to at least 1000.
        Videos.waitUntil(() -> playhead.getProgress() >= 1000);
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        openTrim();
        ((EditText) activity.findViewById(R.id.edt_input_name)).setText("  ");
        activity.findViewById(R.id.iv_save).performClick();
        assertEquals(activity.getString(R.string.name_file_can_not_empty), ShadowToast.getTextOfLatestToast());
        // File.list returns null for a folder that does not exist, so this also requires the
        // output folder to be there yet empty.
        assertEquals(0, new File(MediaUtils.getMvMakerDir()).list().length);
        assertTrue(top() instanceof TrimVideoFragment);
        // The refusal must leave the user on the trimmer with the activity still running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMediaLibraryThatCantBeReadShowsNoVideoInsteadOfLoadingForever() throws Exception {
        // Registered before Home's cut button is tapped, so the picker's media query reaches this
        // provider under the media authority.
        Robolectric.setupContentProvider(SelectMusicFragmentTest.UnreadableMediaProvider.class, "media");
        activity.findViewById(R.id.iv_cut_video).performClick();
        Videos.waitUntil(() -> top() instanceof SelectVideoToTrimFragment);
        // The picker must hide its spinner once the query fails, instead of leaving it running.
        Videos.waitUntil(() -> activity.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_video).getVisibility());
    }
}
