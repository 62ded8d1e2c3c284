/*
 * Runs the whole export path: photos picked on Home, editor choices, then ProgressActivity and the
 * services it starts. Real ffmpeg and ffprobe processes on the host make the video and check it.
 * Native graphics mode is used so that photos and frames are really rendered to pixels.
 * Robolectric does not run started services by itself, so export builds and starts each one by
 * hand and records it in services, the list servicesStopped later checks. Further tests cover
 * refused selections, stopping mid-encode, an unreadable photo, a music name with an apostrophe
 * and unreadable music.
 */
package com.dallavan.musicvideomaker.activity;

import static com.dallavan.musicvideomaker.activity.Slideshow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.db.MediaDatabaseHelper;
import com.dallavan.musicvideomaker.fragment.VideoShareFragment;
import com.dallavan.musicvideomaker.model.RecentMusic;
import com.dallavan.musicvideomaker.model.VideoItem;
import com.dallavan.musicvideomaker.service.CreateVideoService;
import com.dallavan.musicvideomaker.service.ImageCreatorService;
import com.dallavan.musicvideomaker.themes.Theme;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.google.android.material.tabs.TabLayout;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import data.MediaScanner;
import data.MusicManager;
import data.ProjectManager;

/**
 * The slideshow from Home to the mp4: photos picked, the editor's choices, then ProgressActivity
 * and its two services, with Debian's ffmpeg making the video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest {
    /**
     * Robolectric's application, which receives the service starts and broadcasts that the tests
     * inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every service that export built, in start order; servicesStopped checks them all.
     */
    private final List<Service> services = new ArrayList<>();

    /** Picks a speed in the editor, presses export and runs the services ProgressActivity starts. */
    private ProgressActivity export(PreviewActivity editor, int speedOption) throws InterruptedException {
        // Picks the speed option, then backs out of the speed options, before export.
        editor.findViewById(R.id.tv_speed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(speedOption).performClick();
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Discards every service start queued so far, so the loop after export sees only the
        // starts that export caused.
        while (shadowOf(app).getNextStartedService() != null) {
            // the theme tab's own run of ImageCreatorService, for the preview
        }

        editor.findViewById(R.id.tv_export).performClick();
        // ProgressActivity is started for a result; its intent builds the real activity.
        Intent progress = shadowOf(editor).getNextStartedActivityForResult().intent;
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class, progress).setup().get();
        // Any started service that is not ImageCreatorService is built as CreateVideoService.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> type = started.getComponent().getClassName().equals(ImageCreatorService.class.getName())
                    ? ImageCreatorService.class : CreateVideoService.class;
            // create and then startCommand, with flags 0 and start id 1, run the service's start
            // path on the built instance.
            services.add(Robolectric.buildService(type, started).create().startCommand(0, 1).get());
        }
        return activity;
    }

    /**
     * True only when every recorded service has called stopSelf; an empty list also gives true.
     */
    private boolean servicesStopped() {
        for (Service service : services) {
            if (!shadowOf(service).isStoppedBySelf()) {
                return false;
            }
        }
        return true;
    }

    private static int percent(ProgressActivity activity) {
        // Reads the progress label, for example "57%", as the number 57.
        return Integer.parseInt(((TextView) activity.findViewById(R.id.tv_progress)).getText().toString().replace("%", ""));
    }

    /** The colour of one pixel of the frame at the given second, as ffmpeg decodes it. */
    private static int rgb(File video, double seconds, int x, int y) throws Exception {
        // Seeks to the given second, crops a 2 by 2 block at (x, y) and writes raw rgb24 bytes to
        // stdout, so bytes 0 to 2 are the block's top-left pixel.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(seconds), "-i", video.getPath(), "-frames:v", "1",
                "-vf", "crop=2:2:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] b = p.getInputStream().readAllBytes();
        // Java bytes are signed, so masking turns a byte such as -4 back into 252.
        return Color.rgb(b[0] & 0xff, b[1] & 0xff, b[2] & 0xff);
    }

    private static void assertColor(int expected, int actual) {
        // Video encoding shifts colours, so each channel only needs to be within 19 of the
        // expected value. For red 0xfc, 252, that accepts 233 and up. A failure prints the actual
        // colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 20
                && Math.abs(Color.green(expected) - Color.green(actual)) < 20 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 20);
    }

    @Test
    public void fewerThanThreePhotosAreRefused() throws Exception {
        // Only two photos are picked.
        Slideshow.pick("photo0", "photo1");

        // With two photos, Next starts no activity within its 3-second wait, so next returns null.
        assertNull(Slideshow.next());
        assertEquals(app.getString(R.string.must_select_two_more_image), ShadowToast.getTextOfLatestToast());
        // Nothing is put into the project when the selection is refused.
        assertEquals(0, ProjectManager.getInstance().size());
    }

    @Test
    public void threePhotosWithThemeFrameAndMusicMakeAVideoOfTheirLength() throws Exception {
        PreviewActivity editor = Slideshow.editor("photo0", "photo1", "photo2");
        // A new project starts with the default music.
        assertTrue(MusicManager.getInstance().get(0).source.endsWith("Default music1.mp3"));
        RecyclerView themes = editor.findViewById(R.id.rv_themes);
        // Theme rows are in enum order, so the Circle theme is clicked at its ordinal position.
        themes.findViewHolderForAdapterPosition(Theme.Circle.ordinal()).itemView.findViewById(R.id.clickableView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((TabLayout) editor.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView frames = editor.findViewById(R.id.rvFrame);
        waitFor(() -> frames.getAdapter().getItemCount() > 3, 5);
        frames.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivThumb).performClick();
        ProgressActivity activity = export(editor, R.id.rd4);
        // Polls for up to 120 seconds, because ffmpeg does the real encoding.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof VideoShareFragment, 120);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof VideoShareFragment);
        assertEquals(100, percent(activity));
        // Every frame image handed to the media scanner comes from the Circle theme's folder.
        for (String frame : MediaScanner.getInstance().getPaths()) {
            assertTrue(frame, frame.contains("/theme/Circle/"));
        }
        List<VideoItem> videos = MediaDatabaseHelper.getInstance(app).getVideos();
        assertEquals(1, videos.size());
        File video = new File(videos.get(0).path);
        assertEquals(MediaUtils.getMvMakerDir(), video.getParent());
        // The name must be Video_, four digits, five groups of an underscore and two digits, then
        // .mp4.
        assertTrue(video.getName(), video.getName().matches("Video_\\d{4}(_\\d\\d){5}\\.mp4"));
        // two transitions of 4 seconds
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type",
                "-of", "csv=p=0", video.getPath()).start();
        // ffprobe prints one line per stream, video then audio, followed by the format's duration
        // in seconds.
        String[] lines = new String(probe.getInputStream().readAllBytes()).trim().split("\n");
        assertEquals("video", lines[0].trim());
        assertEquals("audio", lines[1].trim());
        // Three photos make two transitions, so rd4 gives 8.0 seconds, within 0.1.
        assertEquals(8.0, Double.parseDouble(lines[2].trim()), 0.1);
        // the media entry is asked of the media scanner
        boolean scanned = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Scans all broadcasts, since the scan request may not be the last one sent.
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()) && Uri.fromFile(video).equals(sent.getData());
        }
        assertTrue(scanned);
        // the first photo, red, opens the video and the last, blue, ends it, inside the frame
        assertColor(0xfc0000, rgb(video, 0.2, 250, 140));
        assertColor(0x0000fc, rgb(video, 7.9, 250, 140));
        // The pixel near the top-left corner lies on the chosen frame, not on a photo.
        assertColor(0x8e24aa, rgb(video, 0.2, 4, 4));
    }

    @Test
    public void stoppingDuringTheEncodingEndsFfmpegAndLeavesNoVideo() throws Exception {
        // The wait below needs progress that has passed 50 % but not reached 100 %.
        ProgressActivity activity = export(Slideshow.editor("photo0", "photo1", "photo2"), R.id.rd8);
        waitFor(() -> percent(activity) > 50, 60);
        assertTrue(percent(activity) < 100);
        // Back asks for confirmation; the positive button stops the export.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(this::servicesStopped, 30);

        assertTrue(servicesStopped());
        assertTrue(activity.isFinishing());
        // The output folder is empty: no partial mp4 is left behind.
        assertEquals(0, new File(MediaUtils.getMvMakerDir()).list().length);
        // No video row is stored either.
        assertTrue(MediaDatabaseHelper.getInstance(app).getVideos().isEmpty());
    }

    @Test
    public void aPhotoThatCannotBeReadFailsTheExportInsteadOfWaiting() throws Exception {
        PreviewActivity editor = Slideshow.editor("photo0", "photo1", "photo2");
        // Overwrites the first project photo with text, so it can no longer be decoded as an
        // image.
        try (FileOutputStream out = new FileOutputStream(ProjectManager.getInstance().getAll().get(0).path)) {
            out.write("not a picture".getBytes());
        }
        ProgressActivity activity = export(editor, R.id.rd3);
        // Waits for both the activity to finish and every service to stop, so that an export that
        // hangs fails the test.
        waitFor(() -> activity.isFinishing() && servicesStopped(), 30);

        assertTrue(servicesStopped());
        assertTrue(activity.isFinishing());
        // The failure is reported with the create_video_faild toast, and no file is left in the
        // output folder.
        assertEquals(app.getString(R.string.create_video_faild), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(MediaUtils.getMvMakerDir()).list().length);
    }

    @Test
    public void musicWhoseFileNameHasAnApostropheIsInTheVideo() throws Exception {
        PreviewActivity editor = Slideshow.editor("photo0", "photo1", "photo2");
        File song = new File(MediaUtils.getMusicDir(app), "Tom's song.mp3");
        // Makes a 5-second sine tone as an mp3 whose file name holds an apostrophe; exit code 0
        // confirms ffmpeg wrote it.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=5",
                "-c:a", "libmp3lame", song.getPath()).inheritIO().start().waitFor());
        MusicManager.getInstance().clear();
        // Replaces the project's music with only that song.
        MusicManager.getInstance().add(new RecentMusic("Tom's song", song.getPath(), MediaUtils.getVideoDuration(song.getPath())));
        ProgressActivity activity = export(editor, R.id.rd3);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof VideoShareFragment, 120);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof VideoShareFragment);
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0",
                MediaDatabaseHelper.getInstance(app).getVideos().get(0).path).start();
        // The video has an audio stream, so the song was mixed in despite the apostrophe in its
        // path.
        assertEquals("video\naudio", new String(probe.getInputStream().readAllBytes()).trim());
    }

    @Test
    public void musicThatCannotBeReadEndsTheServiceRunWithTheFailure() throws Exception {
        // Builds the project; the editor itself is not used afterwards.
        Slideshow.editor("photo0", "photo1", "photo2");
        File song = new File(MediaUtils.getMusicDir(app), "broken.mp3");
        // Writes text into an .mp3 file, so the music cannot be decoded.
        Files.write(song.toPath(), "not a song".getBytes());
        MusicManager.getInstance().clear();
        MusicManager.getInstance().add(new RecentMusic("broken", song.getPath(), 5000));
        // started on its own, with no progress screen left to stop it
        CreateVideoService service = Robolectric.buildService(CreateVideoService.class).create().startCommand(0, 1).get();
        AtomicBoolean free = new AtomicBoolean();
        // The posted runnable runs only after the service's looper has finished the work queued
        // before it, so free shows that the failed run ended and did not hang.
        new Handler(ReflectionHelpers.<Looper>getField(service, "mServiceLooper")).post(() -> free.set(true));
        waitFor(free::get, 30);

        assertTrue(free.get());
        // After the failure, the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(app.getString(R.string.create_video_faild), ShadowToast.getTextOfLatestToast());
    }
}
