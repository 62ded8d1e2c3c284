/*
 * Renders transition frames between each pair of consecutive project images in the background and
 * saves them as JPEG files in a folder for the selected theme. onHandleIntent records the
 * requested theme and the item list, then createImages blends the current image into the next one,
 * frame by frame, using the theme's masks. Each saved frame path is registered with MediaScanner,
 * and the count of registered paths drives progress reporting. A run stops on low storage, on
 * export cancellation, when the selected theme changes, or on any error, and then sends a
 * broadcast.
 */
package com.dallavan.musicvideomaker.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dallavan.musicvideomaker.MyApplication;
import com.dallavan.musicvideomaker.mask.MaskEffect;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.dallavan.musicvideomaker.util.BitmapLoader;
import com.dallavan.musicvideomaker.util.PathUtils;
import com.dallavan.musicvideomaker.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import listener.ProgressListener;
import data.MediaScanner;
import data.ProjectManager;
import data.ThemeManager;

import com.dallavan.musicvideomaker.util.DebugLog;

public class ImageCreatorService extends IntentService {
    public static final String SELECTED_THEME_KEY = "selected_theme";
    /**
     * Set to false when each intent is handled, and to true when a run ends through the normal
     * exit or stopWithFailure; the low-storage exit leaves it unchanged.
     */
    public static boolean finished;
    private MyApplication application;
    /**
     * Item count captured at the start of createImages; reportProgress uses it as the progress
     * denominator.
     */
    private int itemCount;
    private List<ImageItem> items;

    /**
     * Theme string taken from the intent and compared with ThemeManager's current theme to detect
     * a theme switch during rendering.
     */
    private String selectedTheme;

    /**
     * Set by any failing step, which makes createImages leave its loops and send the failure
     * broadcast; it is reset after reporting.
     */
    private boolean hasError = false;

    /**
     * When true, the closing broadcast and the finished flag are skipped, because the low-space
     * broadcast has already been sent.
     */
    private boolean storageLow = false;

    public ImageCreatorService() {
        this(ImageCreatorService.class.getName());
    }

    public ImageCreatorService(String name) {
        super(name);
    }

    private void createImages() {
        this.itemCount = this.items.size();
        Bitmap nextBitmap = null;
        int i = 0;
        // Stops one item early so that index i always has a following image; three items give i =
        // 0 and 1, which is two transitions.
        while (i < this.items.size() - 1) {
            MyApplication.restored = true;
            long space = StorageUtils.getExternalAvailableSize();
            // 104857600 bytes is 100 MiB.
            if (space < 104857600) {
                DebugLog.logDebug("available storage: " + space);
                sendBroadcast(new Intent("MVMakeraction_not_enough_space_storage"));
                MyApplication.exportCancelled = true;
                this.storageLow = true;
                this.hasError = false;
                stopSelf();
                break;
            } else if (!isSelectedThemeActive() || MyApplication.exportCancelled) {
                break;
            }
            File dir = PathUtils.getThemeImageFile(getApplicationContext(), ThemeManager.getInstance().getSelectedTheme().toString(), i);
            Bitmap currentBitmap = null;
            // Only the first pair decodes its current image; later pairs reuse the previous pair's
            // next bitmap and decode it again only if it was recycled.
            if (i == 0) {
                try {
                    currentBitmap = BitmapLoader.decodeBitmap(this.items.get(i).path, MyApplication.videoWidth, MyApplication.videoHeight);
                } catch (Exception e) {
                    this.hasError = true;
                }
            } else {
                if (nextBitmap.isRecycled()) {
                    try {
                        nextBitmap = BitmapLoader.decodeBitmap(this.items.get(i).path, MyApplication.videoWidth, MyApplication.videoHeight);
                    } catch (Exception e2) {
                        this.hasError = true;
                    }
                }
                currentBitmap = nextBitmap;
            }
            // Keeps the current bitmap so it can be recycled once all of its frames are written.
            Bitmap bitmapCurTemp = currentBitmap;
            if (MyApplication.exportCancelled) {
                break;
            }
            int nextIndex = 0;
            try {
                // Inside this loop i + 1 never exceeds size - 1, so the middle branch always
                // applies; with four items and i = 2, nextIndex becomes 3.
                if (this.items.size() - 1 < i + 1) {
                    nextIndex = this.items.size() - 1;
                } else if (i + 1 < this.items.size()) {
                    nextIndex = i + 1;
                } else {
                    nextIndex = this.items.size() - 1;
                }
            } catch (Exception e3) {
                this.hasError = true;
            }
            if (this.hasError) {
                break;
            }
            if (nextIndex >= 0 && nextIndex < this.items.size()) {
                // This bitmap becomes the current image for the next pair.
                nextBitmap = BitmapLoader.decodeBitmap(this.items.get(nextIndex).path, MyApplication.videoWidth, MyApplication.videoHeight);
            }
            MaskEffect.reset();
            // Masks cycle by pair index; with three masks, pair 4 uses mask 4 % 3 = 1.
            MaskEffect.MaskFrame mask = ThemeManager.getInstance().getSelectedTheme().getMasks().get(i % ThemeManager.getInstance().getSelectedTheme().getMasks().size());
            if (mask.hasCustomTransition()) {
                try {
                    mask.prepareTransition(currentBitmap, nextBitmap);
                } catch (Exception e4) {
                    this.hasError = true;
                }
            }
            // Checked after prepareTransition, so a failed decode ends the run here with hasError
            // set.
            if (currentBitmap == null || nextBitmap == null) {
                this.hasError = true;
                break;
            }
            int j = 0;
            while (j < MaskEffect.frameCount && !MyApplication.exportCancelled && isSelectedThemeActive() && !MyApplication.exportCancelled) {
                Bitmap bitmap = null;
                try {
                    if (mask.hasCustomTransition()) {
                        bitmap = mask.createTransitionFrame(currentBitmap, nextBitmap, j);
                    } else {
                        // Cut the mask out of the current image and lay the rest over the next image
                        Bitmap b = Bitmap.createBitmap(MyApplication.videoWidth, MyApplication.videoHeight, Bitmap.Config.ARGB_8888);
                        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                        // DST_OUT keeps the destination only where the mask is transparent, so the
                        // opaque parts of the mask become holes in the current image.
                        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                        Canvas c = new Canvas(b);
                        c.drawBitmap(currentBitmap, 0.0f, 0.0f, null);
                        c.drawBitmap(mask.createMask(MyApplication.videoWidth, MyApplication.videoHeight, j), 0.0f, 0.0f, p);
                        Bitmap result = Bitmap.createBitmap(MyApplication.videoWidth, MyApplication.videoHeight, Bitmap.Config.ARGB_8888);
                        Canvas c2 = new Canvas(result);
                        c2.drawBitmap(nextBitmap, 0.0f, 0.0f, null);
                        // The punched-out current image covers the next image, which shows through
                        // the holes.
                        c2.drawBitmap(b, 0.0f, 0.0f, new Paint());
                        if (!b.isRecycled()) {
                            b.recycle();
                        }
                        bitmap = result;
                    }
                } catch (Exception e6) {
                    this.hasError = true;
                }
                if (this.hasError || bitmap == null) {
                    // Ends the run so the failure is reported and finished is set below.
                    this.hasError = true;
                    break;
                }
                // This skips j++, but the loop condition then fails on the same check, so the
                // frame loop ends.
                if (!isSelectedThemeActive()) {
                    continue;
                }
                // One file per frame index, named with two digits; frame 7 is written as img07.jpg
                // in this pair's folder.
                File file = new File(dir, String.format("img%02d.jpg", j));
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    OutputStream os = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                } catch (Exception e5) {
                    this.hasError = true;
                    e5.printStackTrace();
                } finally {
                    // The frame is recycled whether or not the write succeeded.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                if (!isSelectedThemeActive() || MyApplication.exportCancelled) {
                    break;
                }
                // Each registered path adds one to MediaScanner's size, which reportProgress turns
                // into a percentage.
                MediaScanner.getInstance().addPath(file.getAbsolutePath());
                reportProgress();
                // The first and last frame of a transition are repeated so they are held longer
                if (j == 0 || j == MaskEffect.frameCount - 1) {
                    // Together with the add above, these frames are registered 15 times each.
                    for (int m = 0; m < 14 && isSelectedThemeActive() && !MyApplication.exportCancelled; m++) {
                        MediaScanner.getInstance().addPath(file.getAbsolutePath());
                        reportProgress();
                    }
                }
                j++;
            }
            i++;
            // Recycles the current bitmap only after all of its frames are written; nextBitmap is
            // kept for the next pair.
            if (!bitmapCurTemp.isRecycled()) {
                bitmapCurTemp.recycle();
            }
        }
        // The last next bitmap is never reused as a current image, so it is released here.
        if (nextBitmap != null && !nextBitmap.isRecycled()) {
            nextBitmap.recycle();
        }
        if (!this.storageLow) {
            if (this.hasError) {
                sendBroadcast(new Intent("MVMakeraction_create_image_failed_v2"));
                this.hasError = false;
            } else {
                sendBroadcast(new Intent("MVMakeraction_change_theme"));
            }
            MyApplication.restored = false;
            finished = true;
            // The result of this call is ignored.
            isSelectedThemeActive();
            stopSelf();
        }
    }

    /**
     * Forwards progress to the application's listener, if one is set, as first-half progress.
     */
    private void updateProgress(float progress) {
        ProgressListener listener = this.application.getProgressListener();
        if (listener != null) {
            listener.onFirstHalfProgress(progress);
        }
    }

    /**
     * Used when there are too few items; sends the stop broadcast and marks the run finished
     * without rendering.
     */
    private void stopWithFailure() {
        this.hasError = false;
        finished = true;
        sendBroadcast(new Intent("MVMakerfail_stop_service"));
        stopSelf();
    }

    /**
     * Reads ThemeManager's current theme on each call, so a theme change elsewhere stops rendering
     * at the next check.
     */
    private boolean isSelectedThemeActive() {
        return this.selectedTheme.equals(ThemeManager.getInstance().getSelectedTheme().toString());
    }

    private void reportProgress() {
        // Assumes 50 registered paths per transition; five items give 200, so 120 paths report 60
        // percent.
        final int currentImageCount = (this.itemCount - 1) * 50;
        final float percent = MediaScanner.getInstance().size() * 100.0f / currentImageCount;
        // Posted to the main looper so the listener is called on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                ImageCreatorService.this.updateProgress(percent);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cached so updateProgress can reach the progress listener.
        this.application = MyApplication.getInstance();
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        this.selectedTheme = intent.getStringExtra(SELECTED_THEME_KEY);
        this.items = ProjectManager.getInstance().getAll();
        finished = false;
        // Fewer than three items ends the run with a failure broadcast.
        if (this.items.size() < 3) {
            stopWithFailure();
        } else {
            createImages();
        }
    }
}
