/*
 * Covers the music screen opened from the editor's music tab. The tests trim a My Music track, use
 * a media provider whose queries throw, save a track while the editor is stopped, resume a track
 * after it played to its end, and run a download that leaves no file. Songs are made by an
 * external ffmpeg process as five-second sine tones in the external Music folder, where the My
 * Music page finds them. Most tests go through openMyMusic, which waits for the pager to reach
 * page 1 and for the loading bar to go. idle sleeps in real time and advances the main looper by
 * the same span, so background threads and posted timers both move forward.
 */
package com.dallavan.musicvideomaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallavan.musicvideomaker.activity.MainActivity;
import com.dallavan.musicvideomaker.activity.PreviewActivity;
import com.dallavan.musicvideomaker.activity.Slideshow;
import com.dallavan.musicvideomaker.adapters.MainPagerAdapter;
import com.dallavan.musicvideomaker.model.AudioTrack;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.MusicListLoader;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import data.MusicManager;
import host.AppLauncher;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SelectMusicFragmentTest {

    /**
     * The real sleep lets background threads progress, and idleFor then runs main-looper work
     * scheduled within the same span.
     */
    static void idle(int millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void trimmingATrackFromMyMusicWritesAudioOfTheChosenLength() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        song.getParentFile().mkdirs();
        // Needs ffmpeg on the PATH; an exit code of 0 shows the five-second tone was encoded with
        // libmp3lame into song.mp3.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=5",
                "-c:a", "libmp3lame", song.getPath()).inheritIO().start().waitFor());
        AppLauncher.setUpHost();
        EditorTabs.project(3);
        AddMusicFragment addMusic = EditorTabs.open(MainPagerAdapter.TAB_MUSIC);
        // Before any choice, track 0 is the default music copied by project; its path is watched
        // to see when the trimmed track replaces it.
        File defaultMusic = new File(MusicManager.getInstance().get(0).source);

        addMusic.requireView().findViewById(R.id.btn_add_music).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelectMusicFragment select = (SelectMusicFragment) EditorTabs.editor.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        // Recent is empty, so the screen turns to My Music, which lists the song
        ViewPager pages = select.requireView().findViewById(R.id.view_pager);
        for (int i = 0; i < 200 && pages.getCurrentItem() != 1; i++) idle(10);
        // ViewPager page fragments are tagged "android:switcher:<pager id>:<position>", so this
        // finds the fragment of page 1.
        RecyclerView myMusic = select.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1")
                .requireView().findViewById(R.id.rv_musics);
        for (int i = 0; i < 200 && myMusic.getChildCount() == 0; i++) idle(10);
        for (int i = 0; i < myMusic.getChildCount(); i++) {
            View row = myMusic.getChildAt(i);
            // Rows are matched by title; the song shows as "song", its file name without the
            // extension.
            if (((TextView) row.findViewById(R.id.music_title)).getText().toString().equals("song")) row.performClick();
        }
        // One press on start-plus and two on end-minus shorten the range by 3000 ms in all, as the
        // expected length below assumes; a 5000 ms song gives 2000 ms.
        select.requireView().findViewById(R.id.btn_plus_start).performClick();
        select.requireView().findViewById(R.id.btn_minus_end).performClick();
        select.requireView().findViewById(R.id.btn_minus_end).performClick();
        select.requireView().findViewById(R.id.btn_select_music).performClick();
        // Polls up to 300 rounds of 20 ms, about six seconds, until track 0's source is no longer
        // the default music.
        for (int i = 0; i < 300 && MusicManager.getInstance().get(0).source.equals(defaultMusic.getPath()); i++) idle(20);
        idle(10);

        // The expected length is the song's measured duration less the 3000 ms trimmed away.
        long clip = MediaUtils.getVideoDuration(song.getPath()) - 3000;
        assertEquals(1, MusicManager.getInstance().size());
        assertEquals(clip, MusicManager.getInstance().get(0).length);
        File out = new File(MusicManager.getInstance().get(0).source);
        assertEquals(MediaUtils.getMusicDir(EditorTabs.editor), out.getParent());
        // The saved name is "Audio_", a four-digit group and five two-digit groups joined by
        // underscores, ending in .mp3.
        assertTrue(out.getName(), out.getName().matches("Audio_\\d{4}(_\\d\\d){5}\\.mp3"));
        // The written file is measured in seconds, with 0.1 s allowed either way.
        assertEquals(clip / 1000.0, Videos.duration(out), 0.1);
        assertTrue(defaultMusic.exists());
        assertEquals("song", ((TextView) addMusic.requireView().findViewById(R.id.tv_music_name)).getText().toString());
        assertEquals(song.getPath(), MusicListLoader.getRecentMusic(EditorTabs.editor).get(0).path);
    }

    /** The media provider of a device whose media database can't be read. */
    public static class UnreadableMediaProvider extends MediaStoreProvider {
        /**
         * Every query throws, whatever the URI, the way a media database that cannot be read
         * would.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            throw new SQLiteException("disk I/O error");
        }
    }

    /** The music screen opened from the editor's music tab, at its My Music page once that has loaded. */
    private static MusicListFragment openMyMusic(ActivityController<PreviewActivity> editor) throws Exception {
        // The caller passes an unstarted controller and keeps it, so a test can drive the editor's
        // lifecycle after setup.
        EditorTabs.project(3);
        // Stored in EditorTabs.editor, so these tests reach the editor the same way as tests that
        // use open.
        EditorTabs.editor = editor.setup().get();
        AddMusicFragment addMusic = Slideshow.tab(EditorTabs.editor, MainPagerAdapter.TAB_MUSIC);
        addMusic.requireView().findViewById(R.id.btn_add_music).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelectMusicFragment select = (SelectMusicFragment) EditorTabs.editor.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        ViewPager pages = select.requireView().findViewById(R.id.view_pager);
        for (int i = 0; i < 200 && pages.getCurrentItem() != 1; i++) idle(10);
        MusicListFragment myMusic = (MusicListFragment) select.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        // Waits up to 200 rounds of 10 ms while the loading bar shows; it returns even if the bar
        // never hides, and the caller's assertions decide.
        for (int i = 0; i < 200 && myMusic.requireView().findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE; i++) idle(10);
        return myMusic;
    }

    @Test
    public void aMediaLibraryThatCantBeReadShowsNoMusicInsteadOfLoadingForever() throws Exception {
        AppLauncher.setUpHost();
        // Registered under the "media" authority, so the page's media queries reach this provider.
        Robolectric.setupContentProvider(UnreadableMediaProvider.class, "media");
        View page = openMyMusic(Robolectric.buildActivity(PreviewActivity.class)).requireView();
        // Loading ends with the no-music text shown instead of a spinner left running.
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.text_no_music).getVisibility());
    }

    /** A 5-second song in the music folder. */
    private static File makeSong() throws Exception {
        // Same ffmpeg tone as in the trimming test, written to the same path.
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        song.getParentFile().mkdirs();
        assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=5",
                "-c:a", "libmp3lame", song.getPath()).inheritIO().start().waitFor());
        return song;
    }

    @Test
    public void aTrackSavedWhileTheEditorIsInTheBackgroundClosesTheMusicScreenOnReturn() throws Exception {
        makeSong();
        AppLauncher.setUpHost();
        // Kept as a controller so the test can pause, stop and restart the editor itself.
        ActivityController<PreviewActivity> editor = Robolectric.buildActivity(PreviewActivity.class);
        RecyclerView rows = openMyMusic(editor).requireView().findViewById(R.id.rv_musics);
        File defaultMusic = new File(MusicManager.getInstance().get(0).source);
        // The first row is the only song made for this test.
        rows.getChildAt(0).performClick();
        EditorTabs.editor.findViewById(R.id.btn_select_music).performClick();
        // the user leaves the app while the track is saved
        editor.pause().stop().saveInstanceState(new Bundle());
        // Saving goes on while the editor is stopped; the loop waits until track 0 is no longer
        // the default music.
        for (int i = 0; i < 300 && MusicManager.getInstance().get(0).source.equals(defaultMusic.getPath()); i++) idle(20);
        // On return, main_layout should no longer hold the music screen.
        editor.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EditorTabs.editor.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof SelectMusicFragment);
    }

    @Test
    public void aTrackChosenAgainAfterPlayingToItsEndResumesWherePaused() throws Exception {
        makeSong();
        AppLauncher.setUpHost();
        RecyclerView rows = openMyMusic(Robolectric.buildActivity(PreviewActivity.class)).requireView().findViewById(R.id.rv_musics);
        SelectMusicFragment select = (SelectMusicFragment) EditorTabs.editor.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        ImageView playPause = select.requireView().findViewById(R.id.btn_play_pause);

        // played to the end of its range, then chosen again, paused at 2 s and played on
        rows.getChildAt(0).performClick();
        // Six seconds on the looper clock take the 5 s track past its end, where the button shows
        // the play icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        rows.getChildAt(0).performClick();
        // Chosen again, played 2 s, paused, played again and run 1 s more: the position should be
        // about 3000 ms, so playback went on from 2 s instead of restarting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        playPause.performClick();
        playPause.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // mediaPlayer is a private field read by reflection, so the name here must match the
        // fragment's field.
        MediaPlayer player = ReflectionHelpers.getField(select, "mediaPlayer");
        assertEquals(3000, player.getCurrentPosition(), 100);
    }

    @Test
    public void aDownloadThatLeavesNoFileKeepsTheTrackToDownload() throws Exception {
        AppLauncher.setUpHost();
        MainActivity main = AppLauncher.start();
        // The downloaded-type list is added straight to the activity's content with commitNow, so
        // its view exists before the polling starts.
        MusicListFragment list = MusicListFragment.newInstance(MusicListFragment.TYPE_DOWNLOADED);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Waits up to 200 rounds of 10 ms for the list to offer tracks, then uses the first one.
        for (int i = 0; i < 200 && list.getSelectedMusics().isEmpty(); i++) idle(10);
        AudioTrack track = list.getSelectedMusics().get(0);
        // what the row's download button does once the online check passes
        track.isDownloading = true;
        // startDownload enqueues with the system DownloadManager, whose Robolectric shadow records
        // it, so the query below finds its id.
        list.startDownload(track);
        long id;
        try (Cursor c = ((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query())) {
            assertTrue(c.moveToFirst());
            id = c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        }
        // the download fails: it ends without a file
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // After the completion broadcast the track is still remote and no longer marked as
        // downloading.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(track.isRemote);
        assertFalse(track.isDownloading);
    }
}
