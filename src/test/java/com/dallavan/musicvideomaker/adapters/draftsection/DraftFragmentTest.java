/*
 * Checks the drafts screen reached from Home. Each test seeds drafts into the app database with
 * real PNG photos in the app's temp folder and in DCIM. It then opens MainActivity, taps Home's
 * last-draft thumbnail and reads the list rows and toolbar. The tests cover day grouping, opening
 * a draft in the editor, single and multi-select deletion, and Home's draft count. Each test
 * starts with a fresh database singleton and Rx io work on the calling thread, and closes the
 * database afterwards.
 */
package com.dallavan.musicvideomaker.adapters.draftsection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.dallavan.musicvideomaker.activity.MainActivity;
import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.fragment.HomeFragment;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.model.DraftItem;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import host.AppLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DraftFragmentTest {
    // 5 and 4 March 2024, at noon and 1 pm UTC: the same calendar days in any usual time zone
    private static final long MAR5_NOON = 1709640000000L, MAR4_NOON = MAR5_NOON - 86400000L;

    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private MediaDatabaseHelper db;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Drops any singleton left by another test, so getInstance opens a fresh database.
        ReflectionHelpers.setStaticField(MediaDatabaseHelper.class, "instance", null);
        // The trampoline scheduler runs io() work on the calling thread, so loaded drafts are
        // ready once the main looper idles.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Grants the storage permissions, so the screens that ask for them go ahead.
        shadowOf((Application) app)
                .grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Kept so tearDown can close this same instance.
        db = MediaDatabaseHelper.getInstance(app);
    }

    @After
    public void tearDown() {
        // Restores the default Rx schedulers for later tests.
        RxJavaPlugins.reset();
        // the next test gets a database of its own
        db.close();
        ReflectionHelpers.setStaticField(MediaDatabaseHelper.class, "instance", null);
    }

    private File png(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 8 by 8 bitmap is enough for a readable image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A draft whose photos are one temp image of the app and one photo of the user. */
    private int insertDraft(long createAt, String name) throws Exception {
        File temp = png(new File(MediaUtils.getTempDir(app)), name + ".png");
        File photo = png(app.getExternalFilesDir("DCIM"), name + "_user.png");
        // The photo list is stored as a JSON array of two paths: the temp image first, then the
        // user photo.
        String photos = "[\"" + temp + "\",\"" + photo + "\"]";
        // The theme is 3 and the music path is built from the name; the open test checks both.
        db.insertDraft(new DraftItem(3, 2, "/music/" + name + ".mp3", 1, createAt, 0, temp.getPath(), photos, name, 0, 2000));
        List<DraftItem> drafts = db.getDrafts();
        // Finds the new draft's id by its creation time, so each draft in a test needs its own
        // createAt.
        for (DraftItem d : drafts) if (d.createAt == createAt) return d.id;
        // Reached only if the inserted draft was not found.
        throw new AssertionError();
    }

    private Fragment fragment(Class<?> type) {
        // Fragments are found by their class name as the tag.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** The app starts on Home, whose last-draft thumbnail opens the drafts. */
    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so Home's data has loaded before its thumbnail is tapped.
        idle();
        activity.findViewById(R.id.iv_last_draft).performClick();
        idle();
        list = fragment(DraftFragment.class).requireView().findViewById(R.id.rv_draft);
    }

    private <T extends View> T view(int id) {
        return fragment(DraftFragment.class).requireView().findViewById(id);
    }

    private String homeDrafts() {
        return ((TextView) fragment(HomeFragment.class).requireView().findViewById(R.id.tv_draft)).getText().toString();
    }

    /**
     * Besides running the looper, it measures and lays out the list at 1080 by 4000, so that rows
     * have view holders.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (list != null) {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
        }
    }

    private View row(int position) {
        // Idles first, because a row only has a holder after layout.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rows() {
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(i);
            TextView header = v.findViewById(R.id.tvTitle);
            // Day headers have a tvTitle and give their date text; every draft row is recorded as
            // "draft".
            texts.add(header != null ? header.getText().toString() : "draft");
        }
        return texts;
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the deletion's effects reach the list and Home.
        idle();
    }

    private String title() {
        // The toolbar title shows the number selected, or my_drafts outside selection mode.
        return String.valueOf(((Toolbar) view(R.id.toolbar)).getTitle());
    }

    @Test
    public void draftsAreGroupedByDayNewestFirstAndOpenInTheEditor() throws Exception {
        // Inserted out of order, with the newest draft an hour after noon on the later day.
        insertDraft(MAR4_NOON, "old");
        int newest = insertDraft(MAR5_NOON + 3600000L, "newest");
        insertDraft(MAR5_NOON, "noon");
        open();
        // Days are newest first with dd-MM-yyyy headers, and drafts are newest first within a day,
        // so row 1 is the newest draft.
        assertEquals(List.of("05-03-2024", "draft", "draft", "04-03-2024", "draft"), rows());

        row(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("key_preview_from_draft", false));
        // The editor gets the draft's id, which loads the newest draft's stored values.
        DraftItem draft = db.getDraft(intent.getIntExtra("key_draft_id", 0));
        assertEquals(newest, draft.id);
        assertEquals(3, draft.theme);
        assertEquals("/music/newest.mp3", draft.music);
        assertTrue(draft.imageTransition.contains("newest_user.png"));
    }

    @Test
    public void deletingADraftRemovesItsRowAndTempImagesOnly() throws Exception {
        int id = insertDraft(MAR5_NOON, "one");
        File temp = new File(MediaUtils.getTempDir(app), "one.png");
        File userPhoto = new File(app.getExternalFilesDir("DCIM"), "one_user.png");
        open();
        // Home shows the draft count in brackets when drafts exist.
        assertEquals(activity.getString(R.string.draft) + " (1)", homeDrafts());
        row(1).findViewById(R.id.iv_delete).performClick();
        confirm();
        assertEquals(null, db.getDraft(id));
        // The app's temp image is deleted, while the user's own photo is kept.
        assertFalse(temp.exists());
        assertTrue(userPhoto.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        // The empty-list message appears once the last draft is gone.
        assertEquals(View.VISIBLE, view(R.id.tv_no_draft).getVisibility());
        // Home's draft count follows
        assertEquals(activity.getString(R.string.draft), homeDrafts());
    }

    @Test
    public void multiSelectDeletesTheSelectedDrafts() throws Exception {
        // Rows become: header, a, b, header, c, d, since b is a minute older than a and d a minute
        // older than c.
        int a = insertDraft(MAR5_NOON, "a");
        insertDraft(MAR5_NOON - 60000L, "b");
        int c = insertDraft(MAR4_NOON, "c");
        insertDraft(MAR4_NOON - 60000L, "d");
        open();
        AppLauncher.hold(row(1));
        idle();
        // After the hold on row 1, a is selected and the title counts one.
        assertEquals("1", title());
        // while selecting, a tap selects instead of opening the draft
        row(4).performClick();
        assertEquals("2", title());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Toolbar toolbar = view(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_delete_all, 0);
        confirm();
        assertEquals(null, db.getDraft(a));
        assertEquals(null, db.getDraft(c));
        // Only a and c are deleted; b and d remain, each under its own day header.
        assertEquals(2, db.getDrafts().size());
        assertEquals(List.of("05-03-2024", "draft", "04-03-2024", "draft"), rows());
        // After the delete, selection mode has ended and the normal title is back.
        assertEquals(activity.getString(R.string.my_drafts), title());

        // A long click on b starts selection mode again.
        row(1).performLongClick();
        toolbar.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        // Select all counts only the two drafts, not the headers.
        assertEquals("2", title());
        toolbar.getMenu().performIdentifierAction(R.id.action_delete_all, 0);
        confirm();
        assertTrue(db.getDrafts().isEmpty());
    }
}
