/*
 * Checks the studio screen against real files, database rows and media store entries; the screen
 * lists saved videos grouped under day headers. One 2-second video is made per class. Each test
 * copies it into the output folder with insertVideo, which also writes a database row with a
 * chosen date. open then builds the activity with the media provider seeded from those files and
 * enters the studio. Helpers drive the list through idle and item, which force a layout so rows
 * get view holders. Other helpers work the more-sheet and its confirm dialogs. setUp and tearDown
 * reset the database singleton, the Rx IO scheduler and the static sort fields, so no test leaks
 * state into the next.
 */
package com.dallavan.musicvideomaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.activity.MainActivity;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.model.VideoItem;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.PrefsHelper;
import com.videochallenge.videophotogrid.piccollage.R;

import host.AppLauncher;
import host.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class VideoStudioFragmentTest {
    // 5 and 4 March 2024 at noon UTC: the same calendar days in any usual time zone
    private static final long MAR5_NOON = 1709640000000L, MAR4_NOON = MAR5_NOON - 86400000L;
    /**
     * Static so the source video is encoded once for the class; tests only ever copy it.
     */
    private static File mp4;

    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private MediaDatabaseHelper db;
    private RecyclerView list;
    private File dir;

    @BeforeClass
    public static void makeVideo() throws Exception {
        mp4 = AppLauncher.makeVideo(new File(Files.createTempDirectory("studio").toFile(), "in.mp4"), 2);
    }

    @Before
    public void setUp() {
        // Clearing the singleton makes getInstance below open a fresh helper for this test.
        ReflectionHelpers.setStaticField(MediaDatabaseHelper.class, "instance", null);
        // Work scheduled on the IO scheduler then runs at once on the calling thread, so its
        // results are in place after a main-looper idle.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        shadowOf((Application) app)
                .grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        db = MediaDatabaseHelper.getInstance(app);
        // as on a device, DCIM (where videos are saved) lies in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The output folder that insertVideo copies into and that renames and deletes act on.
        dir = new File(MediaUtils.getMvMakerDir());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // the studio copies the sort setting into VideoItem's static fields, which outlive the test
        VideoItem.sortField = VideoItem.SORT_BY_DATE;
        VideoItem.sortOrder = VideoItem.ORDER_DESC;
        // the next test gets a database of its own
        db.close();
        ReflectionHelpers.setStaticField(MediaDatabaseHelper.class, "instance", null);
    }

    /** A saved video: its file, and its row dated createAt. */
    private File insertVideo(String title, long createAt, long size) throws Exception {
        File file = new File(dir, title + ".mp4");
        // Files.copy throws if the target already exists, so each title can be inserted only once
        // per test.
        Files.copy(mp4.toPath(), file.toPath());
        // The row records a duration of 2000, matching the 2-second source video.
        db.insertVideo(new VideoItem(file.getPath(), title, 2000, size, createAt));
        // Overwrites video_create_at with createAt whatever insertVideo stored, so the day
        // grouping and order follow the dates the test picks.
        db.getWritableDatabase().execSQL("UPDATE tbl_video SET video_create_at = ? WHERE video_path = ?",
                new Object[]{createAt, file.getPath()});
        return file;
    }

    private VideoItem row(String title) {
        // Scans every row and returns the first with exactly that title, or null when none
        // matches, which the delete tests rely on.
        for (VideoItem v : db.getVideos()) if (v.title.equals(title)) return v;
        return null;
    }

    /** The media provider starts with the files there, then the app on Home, whose studio button
     *  opens the studio. */
    private void open() {
        // Set up after the test has inserted its files, so the provider starts out listing them.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.iv_studio).performClick();
        // Runs the posted fragment transaction so the studio's view exists before the list is
        // looked up.
        idle();
        list = view(R.id.rv_videos);
    }

    private <T extends View> T view(int id) {
        // Finds the studio by the tag of its class name; requireView throws if the fragment has no
        // view yet.
        return activity.getSupportFragmentManager().findFragmentByTag(VideoStudioFragment.class.getName())
                .requireView().findViewById(id);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // list stays null until open has looked it up, so only the idle inside open skips the
        // layout.
        if (list != null) {
            // Measures with unspecified specs, then forces a fixed 1080 by 4000 layout; without a
            // layout RecyclerView binds no rows and every holder lookup returns null.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
        }
    }

    private View item(int position) {
        idle();
        // Throws if the position is out of range or not laid out, because the holder is then null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Header dates and video titles as the list shows them. */
    private List<String> rows() {
        idle();
        List<String> texts = new ArrayList<>();
        // One entry per adapter position, headers included, so an empty list yields an empty
        // result.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView header = item(i).findViewById(R.id.tvTitle);
            TextView title = item(i).findViewById(R.id.video_title);
            // A header row has tvTitle and a video row has video_title; the header text wins when
            // both could be present.
            texts.add((header != null ? header : title).getText().toString());
        }
        return texts;
    }

    private void sheetAction(int position, int button) {
        // Opens the row's more sheet, taps the chosen action in it, then idles so the action's
        // work runs.
        item(position).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /**
     * Presses the positive button of the latest dialog, and fails with a cast error if that dialog
     * is not an AlertDialog.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void rename(String name) {
        // Position 1 is the first video under the first header, that is the newest day's newest
        // video.
        sheetAction(1, R.id.btn_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text)).setText(name);
        confirm();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first search that checks the view itself before its children and returns the
        // first match, or null if none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The title of the media entry of a file, or null if it has none. */
    private String media(File file) {
        try (Cursor c = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title"}, "_data = ?", new String[]{file.getPath()}, null)) {
            // Returns null when no entry has that _data path, which is how tests check that an
            // entry was removed.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void videosAreGroupedByDayNewestFirstAndSearchedByName() throws Exception {
        // sizes grow as dates fall: ordering by size would reverse the list
        insertVideo("beach walk", MAR4_NOON, 300);
        // beach is an hour after party on the same day, so newest first puts it above party; beach
        // walk, a day earlier, comes last under its own header.
        insertVideo("beach", MAR5_NOON + 3600000L, 100);
        insertVideo("party", MAR5_NOON, 200);
        open();
        assertEquals(List.of("05-03-2024", "beach", "party", "04-03-2024", "beach walk"), rows());

        Toolbar toolbar = view(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Matching ignores case and accepts part of a name, so BEACH finds both beach videos; a
        // day keeps its header only while it has a match.
        search.setQuery("BEACH", false);
        assertEquals(List.of("05-03-2024", "beach", "04-03-2024", "beach walk"), rows());
        search.setQuery("nothing", false);
        // With no match, not even the headers remain.
        assertEquals(List.of(), rows());
        assertEquals(View.VISIBLE, view(R.id.text_no_video).getVisibility());
    }

    @Test
    public void videosSortedByNameStayGroupedByDay() throws Exception {
        // Set before open so the studio reads them when it starts.
        PrefsHelper.setSortBy(app, VideoItem.SORT_BY_NAME);
        PrefsHelper.setSortOrder(app, VideoItem.ORDER_ASC);
        insertVideo("a", MAR5_NOON, 100);
        insertVideo("b", MAR4_NOON, 100);
        insertVideo("c", MAR5_NOON + 3600000L, 100);
        open();
        // Names sort ascending only within a day; days still run newest first, so b sits under the
        // older header though its name falls between a and c.
        assertEquals(List.of("05-03-2024", "a", "c", "04-03-2024", "b"), rows());
    }

    @Test
    public void tappingAVideoPlaysIt() throws Exception {
        File file = insertVideo("clip", MAR5_NOON, 100);
        open();
        // Position 1 is the only video; position 0 is its header.
        item(1).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        // The player dialog's VideoView is found by type anywhere under its decor view.
        VideoView video = find(player.getWindow().getDecorView(), VideoView.class);
        assertEquals(file.getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
    }

    @Test
    public void renameChangesFileRowAndMediaEntry() throws Exception {
        File file = insertVideo("clip", MAR5_NOON, 100);
        open();
        // The name is typed without an extension; the file becomes holiday 1.mp4 in the same
        // folder.
        rename("holiday 1");
        File renamed = new File(dir, "holiday 1.mp4");
        assertTrue(renamed.exists());
        assertFalse(file.exists());
        assertEquals(renamed.getPath(), row("holiday 1").path);
        assertEquals(List.of("05-03-2024", "holiday 1"), rows());
        // The media entry moves to the new path and takes the new title, and the old path no
        // longer has one.
        assertEquals("holiday 1", media(renamed));
        assertEquals(null, media(file));
    }

    @Test
    public void renameRefusesEmptyInvalidAndTakenNames() throws Exception {
        // clip's day is newer, so clip is the row at position 1 that each rename targets.
        File file = insertVideo("clip", MAR5_NOON, 100);
        insertVideo("taken", MAR4_NOON, 100);
        open();
        rename("  ");
        assertEquals(activity.getString(R.string.name_file_can_not_empty), ShadowToast.getTextOfLatestToast());
        // characters other than letters, digits, '_', '-' and spaces can't be typed
        rename("a/b");
        assertEquals(activity.getString(R.string.name_file_can_not_empty), ShadowToast.getTextOfLatestToast());
        rename("taken");
        assertEquals(activity.getString(R.string.msg_title_exist), ShadowToast.getTextOfLatestToast());
        // None of the three attempts may touch the file, the row or the media entry.
        assertTrue(file.exists());
        assertEquals(file.getPath(), row("clip").path);
        assertEquals("clip", media(file));
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        File file = insertVideo("clip", MAR5_NOON, 100);
        open();
        sheetAction(1, R.id.btn_share);
        // The started intent is read back from the shadow activity rather than launched.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.videochallenge.videophotogrid.piccollage.provider", uri.getAuthority());
        // Querying the shared URI through the FileProvider reports the real file length, not the
        // 100 stored in the row.
        try (Cursor c = activity.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("clip.mp4", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void detailsShowTheVideo() throws Exception {
        File file = insertVideo("clip", MAR5_NOON, 100);
        open();
        sheetAction(1, R.id.btn_detail);
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The 00:02 agrees with the 2000 stored in the row and with the 2-second source; the
        // message text is passed as the failure message so a mismatch shows what was there.
        assertTrue(text, text.contains(": clip") && text.contains(file.getPath()) && text.contains("00:02"));
    }

    @Test
    public void deleteRemovesFileRowAndMediaEntry() throws Exception {
        File file = insertVideo("clip", MAR5_NOON, 100);
        File other = insertVideo("other", MAR4_NOON, 100);
        open();
        // Position 1 is clip, the newer video, and other must survive.
        sheetAction(1, R.id.btn_delete);
        confirm();
        assertFalse(file.exists());
        assertEquals(null, row("clip"));
        assertEquals(null, media(file));
        assertTrue(other.exists());
        assertEquals("other", media(other));
        // Only the older day's header and its video remain.
        assertEquals(List.of("04-03-2024", "other"), rows());
    }

    @Test
    public void selectAllThenDeleteRemovesEveryVideo() throws Exception {
        File a = insertVideo("a", MAR5_NOON, 100);
        // b is a minute before a on the same day, so the list runs a, b, then c.
        File b = insertVideo("b", MAR5_NOON - 60000L, 100);
        File c = insertVideo("c", MAR4_NOON, 100);
        open();
        // A long hold starts selection mode with that video, and the toolbar title shows the
        // count.
        AppLauncher.hold(item(1));
        idle();
        Toolbar toolbar = view(R.id.toolbar);
        assertEquals("1", String.valueOf(toolbar.getTitle()));
        toolbar.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        // Only videos are counted: three, though the list also holds two header rows.
        assertEquals("3", String.valueOf(toolbar.getTitle()));
        toolbar.getMenu().performIdentifierAction(R.id.action_delete_all, 0);
        confirm();
        assertFalse(a.exists() || b.exists() || c.exists());
        assertTrue(db.getVideos().isEmpty());
        assertEquals(null, media(a));
        assertEquals(null, media(b));
        assertEquals(null, media(c));
        assertEquals(View.VISIBLE, view(R.id.text_no_video).getVisibility());
        // After everything is deleted, selection mode ends and the title returns to the studio
        // name.
        assertEquals(activity.getString(R.string.studio), String.valueOf(toolbar.getTitle()));
    }

    @Test
    public void videosHiddenBySearchLeaveTheSelectionWithTheOthers() throws Exception {
        insertVideo("beach walk", MAR4_NOON, 100);
        insertVideo("beach", MAR5_NOON + 3600000L, 100);
        insertVideo("party", MAR5_NOON, 100);
        open();
        Toolbar toolbar = view(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Position 2 is party, under the newer day and below beach.
        item(2).performLongClick();
        // select all while "party" is selected but hidden selects what shows
        search.setQuery("beach", false);
        toolbar.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        // Two means beach and beach walk: select-all dropped party, so tapping party after the
        // search is cleared brings the count to 3.
        assertEquals("2", String.valueOf(toolbar.getTitle()));
        search.setQuery("", false);
        item(2).performClick();
        assertEquals("3", String.valueOf(toolbar.getTitle()));
        // back clears the selection, hidden videos too
        search.setQuery("beach", false);
        activity.onBackPressed();
        search.setQuery("", false);
        // The count restarts at 1 with beach, and party then makes 2, so back cleared party while
        // it was hidden.
        item(1).performLongClick();
        item(2).performClick();
        assertEquals("2", String.valueOf(toolbar.getTitle()));
    }
}
