package com.dallavan.musicvideomaker.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.fragment.SelectImageFragment;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.dallavan.musicvideomaker.util.ClickDebouncer;
import com.google.android.material.tabs.TabLayout;
import com.videochallenge.videophotogrid.piccollage.R;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import data.ProjectManager;
import host.AppLauncher;

/**
 * A slideshow started as a user starts it: the app on Home (with the launcher's photos photo0 red,
 * photo1 green, photo2 blue, photo3 yellow), its create button, photos picked by name, then Next.
 */
public class Slideshow {
    /**
     * These are set by pick() and then used by next() and by tests that go back to Home.
     */
    static MainActivity main;
    static SelectImageFragment picker;

    /**
     * Each round sleeps 50 ms of real time, so background threads can progress, and runs 50 ms of
     * main-looper time, so posted work runs too. For example, 5 seconds gives at most 100 rounds.
     * A timeout returns quietly, so callers assert afterwards.
     */
    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static void pick(String... names) throws Exception {
        // Drops the database helper left from an earlier test, so a new one is opened for this
        // test.
        ReflectionHelpers.setStaticField(MediaDatabaseHelper.class, "instance", null);
        // Robolectric's clock starts again with each test; the debouncer's last tap must too.
        ReflectionHelpers.setStaticField(ClickDebouncer.class, "lastClickTime", 0L);
        // The project singleton outlives a test, so photos picked earlier are cleared.
        ProjectManager.getInstance().clear();
        AppLauncher.setUpHost();
        main = AppLauncher.start();
        main.findViewById(R.id.iv_create_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker = (SelectImageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView grid = picker.requireView().findViewById(R.id.rvImageAlbum);
        // Waits for at least the launcher's four photos to show up.
        waitFor(() -> grid.getAdapter().getItemCount() >= 4, 10);
        List<ImageItem> shown = ReflectionHelpers.getField(picker, "currentAlbumImages");
        // Taps follow the order of names, so that becomes the project order. A repeated name is
        // tapped again.
        for (String name : names) {
            for (int i = 0; i < shown.size(); i++) {
                if (new File(shown.get(i).path).getName().equals(name + ".png")) {
                    picker.onItemClick(i);
                }
            }
        }
    }

    /** Presses Next, a moment after the last tap; returns the started activity's intent, or null. */
    static Intent next() throws InterruptedException {
        // 300 ms of looper time since the last tap, so the debouncer does not swallow Next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        picker.requireView().findViewById(R.id.tv_next).performClick();
        Intent[] started = new Intent[1];
        // The array lets the lambda hand back the intent. It stays null if nothing starts within 3
        // seconds, which fewerThanThreePhotosAreRefused relies on.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null, 3);
        return started[0];
    }

    /** Picks the photos and opens the editor on them. */
    public static PreviewActivity editor(String... names) throws Exception {
        pick(names);
        PreviewActivity editor = Robolectric.buildActivity(PreviewActivity.class, next()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Shows one of the editor's tabs and returns its fragment. */
    public static <T extends Fragment> T tab(PreviewActivity editor, int tab) {
        ((TabLayout) editor.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the tag FragmentPagerAdapter gives each page. It is null if that page's fragment
        // has not been created yet.
        return (T) editor.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
    }
}
