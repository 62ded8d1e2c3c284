package com.dallavan.musicvideomaker.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallavan.musicvideomaker.model.AudioTrack;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.dallavan.musicvideomaker.util.MusicListLoader;
import com.videochallenge.videophotogrid.piccollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import data.MusicManager;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class SelectMusicFragmentTest {

    /** Stands in for the video editor, which hosts the music tab and hears the trimmed track. */
    public static class Host extends AppCompatActivity implements AddMusicFragment.AddMusicListener, SelectMusicFragment.MusicTrimListener {
        long start = -1, end = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout layout = new FrameLayout(this);
            layout.setId(R.id.main_layout);
            setContentView(layout);
        }

        @Override
        public void onAddMusicRequested() {
        }

        @Override
        public void onMusicDeleted() {
        }

        @Override
        public void onMusicTrimmed(AudioTrack track, long originalStart, long originalEnd) {
            start = originalStart;
            end = originalEnd;
        }
    }

    static void exec(String... command) throws Exception {
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    static void idle(int millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void trimmingATrackFromMyMusicWritesAudioOfTheChosenLength() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/song.mp3");
        song.getParentFile().mkdirs();
        exec("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=5", "-c:a", "libmp3lame", song.getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MusicManager.getInstance().clear();

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AddMusicFragment addMusic = AddMusicFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(R.id.main_layout, addMusic).commitNow();
        addMusic.requireView().findViewById(R.id.btn_add_music).performClick();
        host.getSupportFragmentManager().executePendingTransactions();
        SelectMusicFragment select = (SelectMusicFragment) host.getSupportFragmentManager().findFragmentById(R.id.main_layout);

        // Recent is empty, so the screen turns to My Music, which lists the song
        ViewPager pages = select.requireView().findViewById(R.id.view_pager);
        for (int i = 0; i < 200 && pages.getCurrentItem() != 1; i++) idle(10);
        RecyclerView myMusic = select.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1")
                .requireView().findViewById(R.id.rv_musics);
        for (int i = 0; i < 200 && myMusic.getChildCount() == 0; i++) idle(10);
        myMusic.getChildAt(0).performClick();
        select.requireView().findViewById(R.id.btn_plus_start).performClick();
        select.requireView().findViewById(R.id.btn_minus_end).performClick();
        select.requireView().findViewById(R.id.btn_minus_end).performClick();
        select.requireView().findViewById(R.id.btn_select_music).performClick();
        for (int i = 0; i < 300 && host.end < 0; i++) idle(20);
        idle(10);

        long length = MediaUtils.getVideoDuration(song.getPath());
        assertEquals(1000, host.start);
        assertEquals(length - 2000, host.end);
        assertEquals(1, MusicManager.getInstance().size());
        File out = new File(MusicManager.getInstance().get(0).source);
        assertEquals(MediaUtils.getMusicDir(host), out.getParent());
        assertTrue(out.getName(), out.getName().matches("Audio_\\d{4}(_\\d\\d){5}\\.mp3"));
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out.getPath()).start();
        assertEquals((length - 3000) / 1000.0, Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim()), 0.1);
        assertEquals("song", ((TextView) addMusic.requireView().findViewById(R.id.tv_music_name)).getText().toString());
        assertEquals(song.getPath(), MusicListLoader.getRecentMusic(host).get(0).path);
    }
}
