package com.dallavan.musicvideomaker.adapters.draftsection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.activity.BaseActivity;
import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.model.DraftItem;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraftFragmentTest {
    // 5 and 4 March 2024, at noon and 1 pm UTC: the same calendar days in any usual time zone
    private static final long MAR5_NOON = 1709640000000L, MAR4_NOON = MAR5_NOON - 86400000L;

    private AppCompatActivity activity;
    private MediaDatabaseHelper db;
    private RecyclerView list;
    private int changes;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(MediaDatabaseHelper.class, "instance", null);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        db = MediaDatabaseHelper.getInstance(activity);
    }

    private File png(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A draft whose photos are one temp image of the app and one photo of the user. */
    private int insertDraft(long createAt, String name) throws Exception {
        File temp = png(new File(MediaUtils.getTempDir(activity)), name + ".png");
        File photo = png(activity.getExternalFilesDir("DCIM"), name + "_user.png");
        String photos = "[\"" + temp + "\",\"" + photo + "\"]";
        db.insertDraft(new DraftItem(3, 2, "/music/" + name + ".mp3", 1, createAt, 0, temp.getPath(), photos, name, 0, 2000));
        List<DraftItem> drafts = db.getDrafts();
        for (DraftItem d : drafts) if (d.createAt == createAt) return d.id;
        throw new AssertionError();
    }

    private void open() {
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        BaseActivity.showFragment(activity, DraftFragment.newInstance(() -> changes++), container.getId(), 0, false);
        idle();
        list = activity.findViewById(R.id.rv_draft);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        if (list != null) {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
        }
    }

    private View row(int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rows() {
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(i);
            TextView header = v.findViewById(R.id.tvTitle);
            texts.add(header != null ? header.getText().toString() : "draft");
        }
        return texts;
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String title() {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void draftsAreGroupedByDayNewestFirstAndOpenInTheEditor() throws Exception {
        insertDraft(MAR4_NOON, "old");
        int newest = insertDraft(MAR5_NOON + 3600000L, "newest");
        insertDraft(MAR5_NOON, "noon");
        open();
        assertEquals(List.of("05-03-2024", "draft", "draft", "04-03-2024", "draft"), rows());

        row(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("key_preview_from_draft", false));
        DraftItem draft = db.getDraft(intent.getIntExtra("key_draft_id", 0));
        assertEquals(newest, draft.id);
        assertEquals(3, draft.theme);
        assertEquals("/music/newest.mp3", draft.music);
        assertTrue(draft.imageTransition.contains("newest_user.png"));
    }

    @Test
    public void deletingADraftRemovesItsRowAndTempImagesOnly() throws Exception {
        int id = insertDraft(MAR5_NOON, "one");
        File temp = new File(MediaUtils.getTempDir(activity), "one.png");
        File userPhoto = new File(activity.getExternalFilesDir("DCIM"), "one_user.png");
        open();
        row(1).findViewById(R.id.iv_delete).performClick();
        confirm();
        assertEquals(null, db.getDraft(id));
        assertFalse(temp.exists());
        assertTrue(userPhoto.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_draft).getVisibility());
        assertEquals(1, changes);
    }

    @Test
    public void multiSelectDeletesTheSelectedDrafts() throws Exception {
        int a = insertDraft(MAR5_NOON, "a");
        insertDraft(MAR5_NOON - 60000L, "b");
        int c = insertDraft(MAR4_NOON, "c");
        insertDraft(MAR4_NOON - 60000L, "d");
        open();
        row(1).performLongClick();
        assertEquals("1", title());
        // while selecting, a tap selects instead of opening the draft
        row(4).performClick();
        assertEquals("2", title());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_delete_all, 0);
        confirm();
        assertEquals(null, db.getDraft(a));
        assertEquals(null, db.getDraft(c));
        assertEquals(2, db.getDrafts().size());
        assertEquals(List.of("05-03-2024", "draft", "04-03-2024", "draft"), rows());
        assertEquals(activity.getString(R.string.my_drafts), title());

        row(1).performLongClick();
        toolbar.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        assertEquals("2", title());
        toolbar.getMenu().performIdentifierAction(R.id.action_delete_all, 0);
        confirm();
        assertTrue(db.getDrafts().isEmpty());
    }
}
