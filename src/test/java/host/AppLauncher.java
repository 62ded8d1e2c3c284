/*
 * The app's start in its host: sets up the host stand-ins (the media provider over a few photos and
 * a short video that it makes, the storage permissions a user grants), starts SplashActivity (so
 * MyApplication runs first), lets the splash delay pass, lands on MainActivity with Home, prints
 * the screen and saves it as target/screen.png. README: mvn -B test -Dtest=AppLauncher
 */
package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dallavan.musicvideomaker.activity.MainActivity;
import com.dallavan.musicvideomaker.activity.SplashActivity;
import com.dallavan.musicvideomaker.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Native graphics draws real pixels, so the saved photos and the screenshot hold actual colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Photos and a 2-second video in the camera folder, then the media provider over them. */
    public static void setUpHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The online check asks this machine, never the fixed address in the code.
        System.setProperty("online.check.host", "127.0.0.1");
        // Public folders such as DCIM lie inside external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's media player knows each file's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> FfprobeMetadataRetriever.mediaInfo(app, source));
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < colors.length; i++) {
            // Four 64x48 solid photos, each in a different colour, so no two files are alike.
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(new File(camera, "photo" + i + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        makeVideo(new File(camera, "clip.mp4"), 2);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A clip of the given length, 320x240 at 25 fps, and a tone; a key frame every 5 frames and no
     *  B-frames, so that a stream copy can cut it at any fifth of a second. */
    public static File makeVideo(File out, double seconds) throws Exception {
        out.getParentFile().mkdirs();
        // -y overwrites an earlier clip, -shortest stops at the shorter input, and inheritIO lets
        // ffmpeg's errors show in the test output.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=320x240:rate=25", "-f", "lavfi", "-i", "sine=duration=" + seconds,
                "-shortest", "-c:v", "libx264", "-g", "5", "-bf", "0", "-pix_fmt", "yuv420p", "-c:a", "aac", out.getAbsolutePath())
                .inheritIO().start();
        // Fails when ffmpeg exits non-zero or writes an empty file; start() itself throws if there
        // is no ffmpeg on the PATH.
        assertTrue(p.waitFor() == 0 && out.length() > 0);
        return out;
    }

    /** Splash, its 2-second delay, then the main screen. */
    public static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 2 seconds to run out the splash delay; a longer
        // delay would leave no started activity to read here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric does not launch the next activity itself, so it is built from the intent the
        // splash started, extras included.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Activity, fragments and the visible views' ids and texts, one line each. */
    /** A finger held on the view past the long-press time, then lifted. */
    public static void hold(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Waits 100 ms past the long-press timeout so the long press has fired before the finger
        // lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
    }

    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("activity " + activity.getClass().getSimpleName() + "\n");
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            sb.append("fragment ").append(f.getClass().getSimpleName()).append(f.isVisible() ? "" : " (hidden)").append('\n');
        }
        describe(activity.getWindow().getDecorView(), "", sb);
        return sb.toString();
    }

    private static void describe(View v, String indent, StringBuilder sb) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only app resource ids (package byte 0x7f) are named; framework and generated ids get no
        // name.
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (!id.isEmpty() || v instanceof TextView) {
            sb.append(indent).append(v.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id);
            if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The indent deepens only below views that carry an app id.
                describe(((ViewGroup) v).getChildAt(i), id.isEmpty() ? indent : indent + "  ", sb);
            }
        }
    }

    public static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at a fixed 720x1280, whatever the display size; draw needs the
        // layout first.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startReachesHome() throws Exception {
        setUpHost();
        MainActivity main = start();
        String screen = describe(main);
        System.out.println(screen);
        savePng(main, new File("target/screen.png"));
        // Home must be the fragment in main_container, and its three entry views must be visible.
        assertTrue(main.getSupportFragmentManager().findFragmentById(
                com.videochallenge.videophotogrid.piccollage.R.id.main_container) instanceof HomeFragment);
        assertTrue(screen.contains("#iv_create_video") && screen.contains("#iv_studio") && screen.contains("#view_draft"));
    }
}
