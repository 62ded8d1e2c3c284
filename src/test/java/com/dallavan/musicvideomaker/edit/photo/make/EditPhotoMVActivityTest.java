package com.dallavan.musicvideomaker.edit.photo.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.activity.Slideshow;
import com.dallavan.musicvideomaker.adapters.MainPagerAdapter;
import com.dallavan.musicvideomaker.custom.flares.FlareView;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.CollageItem;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.CollageView;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.StickerItem;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.TextBubbleItem;
import com.dallavan.musicvideomaker.edit.photo.make.custom.text.view.MyCardView;
import com.dallavan.musicvideomaker.edit.photo.make.fragment.EditPhotoFragment;
import com.dallavan.musicvideomaker.edit.photo.make.utils.ApplyEffectTask;
import com.dallavan.musicvideomaker.fragment.PhotoEditTabFragment;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.soltara.filter.gpu.util.GpuImageUtils;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The photo editor as a user reaches it: Home, Create video, a photo red on the left and blue on
 * the right picked with two more, Next, then the editor's photo tab edits it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoMVActivityTest {
    /**
     * The photo's left half is RED and its right half BLUE.
     */
    private static final int RED = Color.rgb(200, 0, 0);
    private static final int BLUE = Color.rgb(0, 0, 200);

    private Activity activity;

    @Before
    public void openEditor() throws Exception {
        // 40 x 20 here. The editor shows it at 320 x 160, so x = 10 is in the red half and x = 310
        // in the blue half.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) photo.setPixel(x, y, x < 20 ? RED : BLUE);
        }
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/halves.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PreviewActivity editor = Slideshow.editor("halves", "photo1", "photo2");
        PhotoEditTabFragment tab = Slideshow.tab(editor, MainPagerAdapter.TAB_PHOTO_EDIT);
        tab.requireView().findViewById(R.id.iv_edit_image).performClick();
        // The click starts EditPhotoMVActivity for a result. Its intent is reused here so the
        // editor opens as it would from the app.
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        activity = Robolectric.buildActivity(EditPhotoMVActivity.class, intent).setup().get();
        // The photo loads off the main thread, so the editor has no drawable right after setup.
        waitFor(() -> photoView().getDrawable() != null);
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s. It idles the main looper each time so results
     * posted from other threads get delivered.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private ImageView photoView() {
        return activity.findViewById(R.id.img_container_collage);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) photoView().getDrawable()).getBitmap();
    }

    private Fragment top() {
        return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container_edit_photo);
    }

    private void click(int id) {
        top().requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickItem(int listId, int position) {
        RecyclerView list = top().requireView().findViewById(listId);
        // Without a measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickChild(int listId, int position, int childId) {
        RecyclerView list = top().requireView().findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filterReplacesThePhotoAndUndoBringsItBack() throws Exception {
        Bitmap before = shown();
        click(R.id.iv_filter);
        android.view.ViewGroup list = top().requireView().findViewById(R.id.filter_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((android.widget.TextView) list.getChildAt(i)).getText().toString().equals("GRAYSCALE")) list.getChildAt(i).performClick();
        }
        click(R.id.btn_filter_save);
        // Compares by identity: a save swaps in a new bitmap rather than changing the shown one.
        waitFor(() -> shown() != before);
        // Grayscale leaves all three channels equal.
        int c = shown().getPixel(10, 80);
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(Color.green(c), Color.blue(c));

        activity.findViewById(R.id.btn_undo).performClick();
        assertEquals(RED, shown().getPixel(10, 80));
    }

    @Test
    public void brightnessAddsTheSliderValueToEachChannel() throws Exception {
        Bitmap before = shown();
        click(R.id.iv_adjust);
        click(R.id.img_adjust_1);
        // 100 on the slider is brightness (100 - 50) / 200 = 0.25, i.e. + 64 on each channel.
        ((SeekBar) top().requireView().findViewById(R.id.adjust_seekbar)).setProgress(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(R.id.btn_save);
        waitFor(() -> shown() != before);
        // On red (200, 0, 0), adding 64 clamps red at 255 and lifts green and blue to 64.
        assertEquals(Color.rgb(255, 64, 64), shown().getPixel(10, 80));
        assertEquals(Color.rgb(64, 64, 255), shown().getPixel(310, 80));
    }

    @Test
    public void textureOverlayScreensTheTextureOverThePhotoAtTheSliderIntensity() throws Exception {
        Bitmap before = shown();
        click(R.id.iv_overlay);
        clickChild(R.id.overlay_recycler, 1, R.id.btn_item_overlay);
        // No noise chosen on the other tab; back on this one the slider works again.
        click(R.id.txt_noise);
        clickChild(R.id.overlay_recycler, 0, R.id.btn_item_overlay);
        click(R.id.txt_texture);
        ((SeekBar) top().requireView().findViewById(R.id.overlay_seekbar)).setProgress(50);
        click(R.id.btn_overlay_save);
        waitFor(() -> shown() != before);

        // Scaled to the shown 320 x 160 size, so pixel (10, 80) of the texture lines up with the
        // same pixel of the photo.
        Bitmap texture = Bitmap.createScaledBitmap(GpuImageUtils.loadBitmap(activity, "overlay/texture/1_SCREEN.png"), 320, 160, true);
        int t = texture.getPixel(10, 80);
        float alpha = Color.alpha(t) / 255f;
        int[] base = {200, 0, 0};
        int[] tex = {Color.red(t), Color.green(t), Color.blue(t)};
        int c = shown().getPixel(10, 80);
        int[] got = {Color.red(c), Color.green(c), Color.blue(c)};
        for (int i = 0; i < 3; i++) {
            // Screen blend per channel: 1 - (1 - photo)(1 - texture), on values from 0 to 1.
            float screen = 255 * (1 - (1 - base[i] / 255f) * (1 - tex[i] / 255f));
            // The texture's own alpha mixes the screened value in over the photo.
            float over = base[i] + (screen - base[i]) * alpha;
            // Slider 50 mixes in half of that result. The 1.5 tolerance allows for rounding to
            // 8-bit channels.
            assertEquals(base[i] + (over - base[i]) * 0.5f, got[i], 1.5f);
        }
    }

    @Test
    public void flareIsDrawnIntoThePhotoOnSave() throws Exception {
        Bitmap before = shown();
        click(R.id.iv_flares);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        click(R.id.btn_flares_save);
        waitFor(() -> shown() != before);
        // The first group's flare (255, 138, 101) lies over the red top left corner, not over the middle.
        int c = shown().getPixel(15, 15);
        // The red photo has 0 in green and blue, so values this high can only come from the flare.
        assertTrue(Color.green(c) > 80 && Color.blue(c) > 60);
        assertEquals(RED, shown().getPixel(100, 80));
    }

    /**
     * xy holds one x, y pair per finger. Pointer ids run 0, 1, … in that order.
     */
    private static void fingers(View view, int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Meta state 0, no buttons, precision 1 on both axes, and device, edge flags, source and
        // flags all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void flareFollowsOneAndTwoFingerDrags() throws Exception {
        click(R.id.iv_flares);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        FlareView view = top().requireView().findViewById(R.id.flare_view);
        // Its first draw on screen sizes the flare.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // Dragged to the corner, half a diagonal from the middle, the line flare is at its own
        // scale: the second layer's alpha 160 against the head's 230.
        fingers(view, MotionEvent.ACTION_DOWN, 0, 0);
        fingers(view, MotionEvent.ACTION_MOVE, 0, 0);
        fingers(view, MotionEvent.ACTION_UP, 0, 0);
        Bitmap corner = view.captureBitmap();
        int layer = 0;
        // Starting at x = 64 leaves out the head drawn at the corner, so layer is the strongest
        // alpha among the other layers.
        for (int x = 64; x < corner.getWidth(); x++) {
            for (int y = 0; y < corner.getHeight(); y++) layer = Math.max(layer, Color.alpha(corner.getPixel(x, y)));
        }
        // The 0.03 allows for rounding in the drawn alphas.
        assertEquals(160 / 230f, layer / (float) Color.alpha(corner.getPixel(0, 0)), 0.03f);

        // Two fingers move it; a later two-finger drag starts from where its fingers come down.
        int second = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(view, MotionEvent.ACTION_DOWN, 50, 50);
        // second carries pointer index 1 in the action's index bits, so this event is the second
        // finger coming down.
        fingers(view, second, 50, 50, 150, 50);
        fingers(view, MotionEvent.ACTION_MOVE, 50, 50, 150, 50);
        // Both fingers move by (20, 10), so the flare should move with them.
        fingers(view, MotionEvent.ACTION_MOVE, 70, 60, 170, 60);
        fingers(view, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 70, 60, 170, 60);
        fingers(view, MotionEvent.ACTION_UP, 70, 60);
        Bitmap moved = view.captureBitmap();
        assertFalse(moved.sameAs(corner));
        // A new two-finger gesture far from the first. Holding the fingers still must not make the
        // flare jump to them.
        fingers(view, MotionEvent.ACTION_DOWN, 200, 120);
        fingers(view, second, 200, 120, 250, 120);
        fingers(view, MotionEvent.ACTION_MOVE, 200, 120, 250, 120);
        assertTrue(view.captureBitmap().sameAs(moved));
    }

    private Bitmap edited() {
        return ((BitmapDrawable) ((ImageView) top().requireView().findViewById(R.id.image_edit)).getDrawable()).getBitmap();
    }

    @Test
    public void cropRotateAndFlipChangeSizeAndPixels() throws Exception {
        click(R.id.iv_edit);
        click(R.id.iv_crop);
        // Ratio item 6 is the 16:9 one.
        clickItem(R.id.recycler_ratio, 6);
        click(R.id.btn_crop_done);
        // The centred 16:9 part of the 320 x 160 photo (284 x 160), fitted to the screen width.
        assertEquals(320, edited().getWidth());
        // 160 * 320 / 284 = 180.3, which gives 180.
        assertEquals(180, edited().getHeight());
        assertEquals(RED, edited().getPixel(10, 90));
        assertEquals(BLUE, edited().getPixel(310, 90));

        click(R.id.iv_right);
        // Turned clockwise to 180 x 320, then fitted to the 320 x 470 screen: red on top.
        assertEquals(264, edited().getWidth());
        assertEquals(470, edited().getHeight());
        assertEquals(RED, edited().getPixel(132, 20));
        assertEquals(BLUE, edited().getPixel(132, 450));
        // The vertical flip mirrors right to left: red stays on top.
        Bitmap turned = edited();
        click(R.id.iv_vertical);
        // Red on top and blue below is mirror-symmetric left to right. Only the new bitmap shows
        // that the flip ran.
        assertTrue(edited() != turned);
        assertEquals(264, edited().getWidth());
        assertEquals(470, edited().getHeight());
        assertEquals(RED, edited().getPixel(132, 20));
        assertEquals(BLUE, edited().getPixel(132, 450));

        click(R.id.btn_save_edit);
        // Saving hands the edited size back to the shown photo.
        assertEquals(264, shown().getWidth());
        assertEquals(470, shown().getHeight());
    }

    /**
     * values[0] is the x scale only while the matrix holds no rotation or skew.
     */
    private static float scaleOf(CollageItem item) {
        float[] values = new float[9];
        item.getMatrix().getValues(values);
        return values[0];
    }

    /**
     * Maps a point in the item's bitmap to view coordinates.
     */
    private static float[] at(CollageItem item, float x, float y) {
        float[] p = {x, y};
        item.getMatrix().mapPoints(p);
        return p;
    }

    private static void touch(CollageView collage, int action, float[] p) {
        long t = SystemClock.uptimeMillis();
        collage.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[0], p[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the layer, which also places the handles, and returns it. */
    private static Bitmap drawn(CollageView collage) {
        Bitmap layer = Bitmap.createBitmap(collage.getWidth(), collage.getHeight(), Bitmap.Config.ARGB_8888);
        collage.draw(new Canvas(layer));
        return layer;
    }

    @Test
    public void stickerAndTextGoIntoTheSavedPhotoWhosePathIsReturned() throws Exception {
        CollageView collage = activity.findViewById(R.id.collage_view_mv);
        click(R.id.iv_sticker);
        clickItem(R.id.recycle_sticker_child, 2);
        click(R.id.btn_done);
        CollageItem sticker = collage.getListItem().get(0);
        // (128, 128) is the middle of the sticker's bitmap.
        int colour = sticker.getBitmap().getPixel(128, 128);
        float[] middle = at(sticker, 128, 128);
        assertEquals(colour, drawn(collage).getPixel((int) middle[0], (int) middle[1]));
        // The added sticker is selected: a drag from its middle moves it and keeps it.
        touch(collage, MotionEvent.ACTION_DOWN, middle);
        touch(collage, MotionEvent.ACTION_MOVE, new float[]{middle[0] + 30, middle[1] + 20});
        touch(collage, MotionEvent.ACTION_UP, new float[]{middle[0] + 30, middle[1] + 20});
        assertEquals(middle[0] + 30, at(sticker, 128, 128)[0], 1e-3f);
        assertEquals(middle[1] + 20, at(sticker, 128, 128)[1], 1e-3f);
        // A tap on it opens its editor; zoom in scales it by 1.05.
        drawn(collage);
        touch(collage, MotionEvent.ACTION_DOWN, at(sticker, 128, 128));
        touch(collage, MotionEvent.ACTION_UP, at(sticker, 128, 128));
        float scale = scaleOf(sticker);
        // Item 6 of the item editor is zoom in.
        clickChild(R.id.editer_rview, 6, R.id.btn_editer_icon);
        assertEquals(scale * 1.05f, scaleOf(sticker), 1e-4f);
        click(R.id.btn_done);
        // Deselected, its delete handle does not show: a tap on that corner selects the sticker.
        drawn(collage);
        // (250, 6) is near the top right corner, where the delete handle sits.
        touch(collage, MotionEvent.ACTION_DOWN, at(sticker, 250, 6));
        touch(collage, MotionEvent.ACTION_UP, at(sticker, 250, 6));
        assertEquals(List.of(sticker), collage.getListItem());
        assertTrue(collage.getCurrentItem() == sticker);
        click(R.id.btn_done);
        // A second sticker, selected as it is added, goes with a tap on its delete handle.
        click(R.id.iv_sticker);
        clickItem(R.id.recycle_sticker_child, 3);
        click(R.id.btn_done);
        CollageItem second = collage.getListItem().get(1);
        drawn(collage);
        // The top right corner of the second sticker is where its delete handle lies.
        touch(collage, MotionEvent.ACTION_DOWN, at(second, 256, 0));
        touch(collage, MotionEvent.ACTION_UP, at(second, 256, 0));
        assertEquals(List.of(sticker), collage.getListItem());

        click(R.id.iv_text);
        // With nothing typed, save shows a toast and adds no item.
        click(R.id.btn_save_input);
        assertEquals(activity.getString(R.string.must_no_be_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, collage.getListItem().size());

        click(R.id.iv_text);
        ((EditText) top().requireView().findViewById(R.id.txt_input)).setText("Hello");
        click(R.id.btn_save_input);
        List<CollageItem> items = collage.getListItem();
        assertEquals(2, items.size());
        assertTrue(items.get(0) instanceof StickerItem);
        assertEquals("Hello", ((TextBubbleItem) items.get(1)).getText());

        activity.findViewById(R.id.btn_save_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("SaveDialogFragment");
        dialog.requireView().findViewById(R.id.btn_confirm_save).performClick();
        // Saving runs in the background and the activity finishes once the file is written.
        waitFor(() -> activity.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("key_photo_path");
        assertNotNull(path);
        File saved = new File(path);
        assertTrue(saved.length() > 0);
        assertEquals(new File(MediaUtils.getImageDir(activity)), saved.getParentFile());
        // Eight digits, six digits, then three digits, then .jpg.
        assertTrue(saved.getName(), saved.getName().matches("Photo_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        // The JPEG must still hold the sticker's colour somewhere, within the tolerance of
        // contains.
        assertTrue(contains(BitmapFactory.decodeFile(path), colour));
    }

    @Test
    public void twoPhotosSavedInOneSecondGetTheirOwnFiles() throws Exception {
        // null is accepted here, as only createImageFile is used.
        ApplyEffectTask task = new ApplyEffectTask(activity, null);
        File first = task.createImageFile();
        // Both calls fall within one second, so the names must differ below the second.
        Thread.sleep(5);
        assertNotEquals(first, task.createImageFile());
    }

    @Test
    public void textItemKeepsItsTypefaceAndAShortTextOnOneLine() {
        CollageView collage = activity.findViewById(R.id.collage_view_mv);
        TextBubbleItem item = new TextBubbleItem(Typeface.MONOSPACE, collage);
        assertSame(Typeface.MONOSPACE, item.getTextPaint().getTypeface());
        item.setText("Hello");
        int oneLine = item.getBitmap().getHeight();
        // Twelve characters within the bubble's limit, 14/16 of the view width: still one line.
        item.setText("Hello world!");
        // The text is measured with a leading space, and still fits within 14/16 of the view
        // width.
        assertTrue(item.getTextPaint().measureText(" Hello world!") < collage.getWidth() * 14 / 16);
        assertEquals(oneLine, item.getBitmap().getHeight());
    }

    private static boolean contains(Bitmap photo, int colour) {
        for (int x = 0; x < photo.getWidth(); x++) {
            for (int y = 0; y < photo.getHeight(); y++) {
                int c = photo.getPixel(x, y);
                // Sum of the channel differences under 30, so JPEG changes to the colour still
                // match.
                if (Math.abs(Color.red(c) - Color.red(colour)) + Math.abs(Color.green(c) - Color.green(colour))
                        + Math.abs(Color.blue(c) - Color.blue(colour)) < 30) return true;
            }
        }
        return false;
    }

    @Test
    public void recreatedEditorOpensThePhotoOnceWithoutItsPanels() throws Exception {
        // A fresh editor from the same intent, held in a controller so it can be recreated.
        ActivityController<EditPhotoMVActivity> controller = Robolectric.buildActivity(EditPhotoMVActivity.class, activity.getIntent()).setup();
        activity = controller.get();
        waitFor(() -> photoView().getDrawable() != null);
        click(R.id.iv_edit);
        // recreate runs the activity through destroy and create as a configuration change would.
        activity = controller.recreate().get();
        waitFor(() -> photoView().getDrawable() != null);
        // Neither the rotate panel, whose bitmap is gone, nor a second editor is stacked up.
        List<Fragment> fragments = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0) instanceof EditPhotoFragment);
    }

    @Test
    public void saveWaitsForThePhotoToLoad() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // IO-scheduler work is queued in held instead of run, so the photo stays unloaded.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(held::add));
        try {
            activity = Robolectric.buildActivity(EditPhotoMVActivity.class, activity.getIntent()).setup().get();
        } finally {
            // Reset right after the build, so only this editor's loading is held back.
            RxJavaPlugins.reset();
        }
        click(R.id.btn_save_photo);
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager();
        // With no photo loaded yet, save opens no dialog.
        assertNull(fm.findFragmentByTag("SaveDialogFragment"));
        // Running the held work lets the photo load.
        held.forEach(Runnable::run);
        waitFor(() -> photoView().getDrawable() != null);
        click(R.id.btn_save_photo);
        assertNotNull(fm.findFragmentByTag("SaveDialogFragment"));
    }

    @Test
    public void unreadablePhotoIsReportedAndOkClosesTheEditor() throws Exception {
        // No file exists at this path, so the load fails.
        Intent intent = new Intent(activity.getIntent()).putExtra("com.photovideo.edit.KEY_PHOTO_PATH",
                new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/gone.png").getPath());
        activity = Robolectric.buildActivity(EditPhotoMVActivity.class, intent).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_error), ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void vignetteTabAtZeroLeavesTheCornersAlone() throws Exception {
        Bitmap before = shown();
        click(R.id.iv_adjust);
        click(R.id.img_adjust_7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(R.id.btn_save);
        waitFor(() -> shown() != before);
        // (0, 0) is the corner a vignette would darken.
        assertEquals(RED, shown().getPixel(0, 0));
    }

    @Test
    public void textureOverlayTakesItsOwnTabsSliderLevel() throws Exception {
        Bitmap before = shown();
        click(R.id.iv_overlay);
        click(R.id.txt_noise);
        // A noise item is chosen with its slider at 90. The texture tab must not take that level.
        clickChild(R.id.overlay_recycler, 2, R.id.btn_item_overlay);
        ((SeekBar) top().requireView().findViewById(R.id.overlay_seekbar)).setProgress(90);
        // The texture tab's slider shows its own 40, which its screen overlay then takes.
        click(R.id.txt_texture);
        clickChild(R.id.overlay_recycler, 1, R.id.btn_item_overlay);
        click(R.id.btn_overlay_save);
        waitFor(() -> shown() != before);

        int t = Bitmap.createScaledBitmap(GpuImageUtils.loadBitmap(activity, "overlay/texture/1_SCREEN.png"), 320, 160, true).getPixel(10, 80);
        // Screen blend of the red channel, as in the test above, with the photo's red at 200.
        float screen = 255 * (1 - (1 - 200 / 255f) * (1 - Color.red(t) / 255f));
        assertEquals(200 + (screen - 200) * Color.alpha(t) / 255f * 0.4f, Color.red(shown().getPixel(10, 80)), 1.5f);
        // The photo's green is 0, so screening leaves the texture's green, scaled by its alpha and
        // by 0.4.
        assertEquals(Color.green(t) * Color.alpha(t) / 255f * 0.4f, Color.green(shown().getPixel(10, 80)), 1.5f);
    }

    @Test
    public void stickerPanelBackButtonClosesIt() {
        click(R.id.iv_sticker);
        click(R.id.btn_back);
        assertTrue(top() instanceof EditPhotoFragment);
    }

    @Test
    public void cardChildrenThatFillItTakeItsSize() {
        MyCardView card = new MyCardView(activity);
        View child = new View(activity);
        card.addView(child, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        card.setCollageViewRatio(2f);
        card.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(400, card.getMeasuredWidth());
        assertEquals(211, card.getMeasuredHeight());
        assertEquals(400, child.getMeasuredWidth());
        assertEquals(211, child.getMeasuredHeight());
    }
}
