/*
 * Loads an audio file from a RecentMusic entry into a fresh MediaPlayer, prepares it synchronously
 * and seeks it to the entry's start offset. Listeners on the player set the prepared and completed
 * flags. pause, resume, getDuration and seekRelative do nothing until prepared is true. stop
 * clears that flag and releases the player, after which the position getters return -1.
 */
package com.dallavan.musicvideomaker.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.dallavan.musicvideomaker.model.RecentMusic;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;
import java.io.IOException;

public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private Context context;
    private MediaPlayer player;

    /**
     * Start offset in milliseconds, taken from RecentMusic.start; each load seeks here, and
     * seekRelative measures from it.
     */
    private long seekPosition;

    public boolean isCompleted() {
        return completed;
    }

    /**
     * Set true only by the prepared listeners and cleared by stop; it gates the playback controls.
     */
    private boolean prepared = false;

    public AudioPlayer(Context context) {
        this.context = context;

    }


    /**
     * Unlike getDuration, this checks only for a player, so it can be read before prepared is set.
     */
    public int getPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return -1;
    }

    public int getDuration() {
        if (player != null && prepared) {
            return player.getDuration();
        }
        return -1;
    }


    public void pause() {
        if (player != null && player.isPlaying() && prepared) {
            player.pause();
        }
    }

    /**
     * The offset must be stored before playFile runs, because playFile seeks to it right after
     * preparing.
     */
    public void play(RecentMusic recentMusic) {
        seekPosition = recentMusic.start;
        playFile(recentMusic.source);
    }

    public void playWithCallback(RecentMusic recentMusic, PreparedCallback preparedCallback, long totalDuration) {
        seekPosition = recentMusic.start;
        playFileWithCallback(recentMusic.source, preparedCallback, totalDuration);
    }

    public void seekRelative(long position) {
        if (player == null || !prepared) {
            return;
        }
        // Offset 5000 with position 2000 seeks to 7000 ms; the int cast truncates sums past
        // Integer.MAX_VALUE.
        player.seekTo((int) (position + seekPosition));
    }

    public void resume() {
        if (player != null && !player.isPlaying() && prepared) {
            player.start();
        }
    }

    /**
     * Nulling the field makes every later control call a no-op, and getPosition returns -1 until
     * the next load.
     */
    public void stop() {
        if (player != null) {
            prepared = false;
            player.stop();
            player.release();
            player = null;
        }
    }

    private void playResource(int resource) {
        this.player = MediaPlayer.create(context, resource);
        player.seekTo((int) seekPosition);
    }

    private void playFile(String path) {
        this.player = new MediaPlayer();
        try {
            File file = new File(path);
            // A missing file shows a toast and leaves the new, unloaded player in the field. An
            // IOException from setDataSource or prepare sets the field to null instead.
            if (file.exists()) {
                completed = false;
                player.setDataSource(path);
                player.prepare();
                player.setOnPreparedListener(mediaPlayer -> onPrepared(mediaPlayer));
                player.seekTo((int) seekPosition);
                player.setOnCompletionListener(mediaPlayer -> onFileCompleted(mediaPlayer));
            } else {
                Toast.makeText(context, R.string.msg_cannot_play_music, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            player = null;
            e.printStackTrace();
        }
    }

    /**
     * Reset to false on each load that finds the file, and set true by either completion listener.
     */
    private boolean completed = false;

    private void playFileWithCallback(String path, PreparedCallback preparedCallback, long totalDuration) {
        this.player = new MediaPlayer();
        try {
            File file = new File(path);
            if (file.exists()) {
                completed = false;
                player.setDataSource(path);
                player.prepare();
                // The callback receives the totalDuration passed to playWithCallback, not the
                // player's own duration.
                player.setOnPreparedListener(mediaPlayer -> notifyPrepared(preparedCallback, totalDuration, mediaPlayer));
                player.seekTo((int) seekPosition);
                player.setOnCompletionListener(mediaPlayer -> onResourceCompleted(mediaPlayer));
            } else {
                Toast.makeText(context, R.string.msg_cannot_play_music, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            this.player = null;
            e.printStackTrace();
        }
    }

    private void notifyPrepared(PreparedCallback preparedCallback, long totalDuration, MediaPlayer mediaPlayer) {
        // The flag is set before the callback so that the callback can already use resume, pause
        // or getDuration.
        prepared = true;

        preparedCallback.onReady(totalDuration);
    }

    private void onPrepared(MediaPlayer mp) {
        prepared = true;
    }

    private void onFileCompleted(MediaPlayer mp) {
        completed = true;
    }

    private void onResourceCompleted(MediaPlayer mp) {
        completed = true;
    }

    public interface PreparedCallback {
        void onReady(long totalDuration);
    }
}
