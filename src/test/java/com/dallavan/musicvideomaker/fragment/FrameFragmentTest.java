/*
 * Runs the editor's frame tab against a local HTTP server that answers paths under /love/ with a
 * fixed byte array and every other path with 404. setUp points FrameConfigUtils.BASE_URL at that
 * server before init, opens the tab on a three-photo project and waits until its list holds 25
 * frames. The tests tap thumbnails and check what FrameSelectionManager selects. They also cover
 * the locked-frame dialog when no rewarded ad fills, a download into the picture cache, and a
 * frame download queued in FrameDownloadManager behind a zip task that fails.
 */
package com.dallavan.musicvideomaker.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.musicvideomaker.adapters.MainPagerAdapter;
import com.dallavan.musicvideomaker.util.FrameConfigUtils;
import com.dallavan.musicvideomaker.util.FrameDownloadManager;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.sun.net.httpserver.HttpServer;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import manager.FrameSelectionManager;

@RunWith(RobolectricTestRunner.class)
public class FrameFragmentTest {
    // frames.json: "none", the 19 built-in frames, then the 5 "love" frames, of which 4 and 5 are locked
    private static final int FIRST_REMOTE = 20;
    /**
     * The body served for every /love/ path; the download tests compare saved files against it
     * byte for byte.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
    private HttpServer server;
    private FrameFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build BASE_URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().startsWith("/love/");
            // A response length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? PNG.length : -1);
            if (found) exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        server.start();
        // Set before init, so frame URLs built from BASE_URL point at this server, as the download
        // test's URL shows.
        FrameConfigUtils.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        FrameConfigUtils.init(RuntimeEnvironment.getApplication());

        EditorTabs.project(3);
        fragment = EditorTabs.open(MainPagerAdapter.TAB_FRAME);
        list = fragment.requireView().findViewById(R.id.rvFrame);
        // The list fills in after the tab opens, so this waits up to 300 rounds of 10 ms for 25
        // items; the assertion below fails setUp if the list never reaches that count.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() < 25; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, list.getAdapter().getItemCount());
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server and frees its port at once; each test starts a new server
        // in setUp.
        server.stop(0);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for rows that are not
     * laid out. The thumbnail view inside the row is what receives the click.
     */
    private void tap(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivThumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The file where love frame i is expected after download: love_f<i>.png in the picture cache
     * directory.
     */
    private static File saved(int i) {
        return new File(MediaUtils.getPictureCacheDir(RuntimeEnvironment.getApplication()), "love_f" + i + ".png");
    }

    @Test
    public void pickingABuiltInFrameSelectsItForTheVideo() {
        tap(3);
        // Position 3 is built-in frame 3, so the overlay is the f3 drawable.
        assertEquals(3, FrameSelectionManager.getInstance().getSelectedPosition());
        assertEquals(R.drawable.f3, FrameSelectionManager.getInstance().getOverlayItem().resourceId);
    }

    @Test
    public void aLockedFrameStaysLockedWhenNoRewardedAdFills() throws Exception {
        // Selecting built-in frame 3 first gives a known overlay, which must survive the refused
        // locked frame.
        tap(3);
        // FIRST_REMOTE + 3 is love frame 4, one of the locked ones, so the tap shows the unlock
        // dialog instead of selecting it.
        tap(FIRST_REMOTE + 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No rewarded ad fills in this test, so the dialog closes, the failure toast shows, frame
        // 4 is not downloaded and the overlay stays f3.
        dialog.findViewById(R.id.btn_watch_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(EditorTabs.editor.getString(R.string.load_video_ads_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(saved(4).exists());
        assertEquals(R.drawable.f3, FrameSelectionManager.getInstance().getOverlayItem().resourceId);
        tap(FIRST_REMOTE + 3);
        // A second tap on the locked frame opens a new dialog rather than reshowing the dismissed
        // one.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());

        // a locked frame downloaded earlier is not used either, while the ad does not fill
        Files.write(saved(5).toPath(), PNG);
        // FIRST_REMOTE + 4 is love frame 5, whose file was just written, yet it still does not
        // replace f3.
        tap(FIRST_REMOTE + 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_watch_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.f3, FrameSelectionManager.getInstance().getOverlayItem().resourceId);
    }

    @Test
    public void aRemoteFrameDownloadsIntoItsSavePathAndCanThenBePicked() throws Exception {
        // The URL the tab requests for the first love frame; FrameDownloadManager keys its
        // callbacks by this URL.
        String url = FrameConfigUtils.BASE_URL + "love/169/f1.png";
        tap(FIRST_REMOTE);
        // Right after the tap a callback is registered for the URL, so the tap started a download
        // instead of selecting the frame.
        assertTrue(FrameDownloadManager.getInstance().hasCallback(url));
        // Polls up to 300 rounds, sleeping 10 ms and advancing the main looper 100 ms each time,
        // until the callback for the URL is removed.
        for (int i = 0; i < 300 && FrameDownloadManager.getInstance().hasCallback(url); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertArrayEquals(PNG, Files.readAllBytes(saved(1).toPath()));

        // With the file saved, a second tap selects the frame, and the overlay points at the local
        // copy rather than a drawable.
        tap(FIRST_REMOTE);
        assertEquals(FIRST_REMOTE, FrameSelectionManager.getInstance().getSelectedPosition());
        assertEquals(saved(1).getPath(), FrameSelectionManager.getInstance().getOverlayItem().localPath);
    }

    @Test
    public void aFrameQueuedBehindAFailedDownloadStillArrives() throws Exception {
        // the worker stays the same one, however it is asked for
        FrameDownloadManager manager = FrameDownloadManager.getInstance();
        // Calling ensureStarted with an empty string must not replace the instance, so getInstance
        // still returns the same manager.
        FrameDownloadManager.ensureStarted(RuntimeEnvironment.getApplication(), "");
        assertSame(manager, FrameDownloadManager.getInstance());

        // a damaged zip, answered once the frame is queued behind it, ends the worker
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Writes one zip entry of 4096 zero bytes; keeping only the first 40 bytes below cuts into
        // the entry's data, which damages the archive.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("f.png"));
            out.write(new byte[4096]);
        }
        byte[] damaged = Arrays.copyOf(zip.toByteArray(), 40);
        // The latch holds back the zip response until the frame tap has queued its download behind
        // the zip task; the handler waits at most 5 seconds before answering anyway.
        CountDownLatch queued = new CountDownLatch(1);
        server.createContext("/zip/", exchange -> {
            try {
                queued.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, and the damaged body is still sent.
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, damaged.length);
            exchange.getResponseBody().write(damaged);
            exchange.close();
        });
        File zipFile = new File(MediaUtils.getPictureCacheDir(RuntimeEnvironment.getApplication()), "frames.zip");
        // The zip task goes straight onto the manager before the frame tap, so it is ahead of the
        // frame in the queue.
        manager.addTask(new FrameDownloadManager.DownloadTask(FrameConfigUtils.BASE_URL + "zip/frames.zip", zipFile.getPath(), 0, true, 1, 0));
        // FIRST_REMOTE + 1 is love frame 2, whose file saved(2) should appear once the worker gets
        // past the failed zip.
        tap(FIRST_REMOTE + 1);
        // Releasing the latch only after the tap makes the zip answer arrive with the frame
        // already waiting.
        queued.countDown();
        for (int i = 0; i < 300 && !saved(2).exists(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertArrayEquals(PNG, Files.readAllBytes(saved(2).toPath()));
    }
}
