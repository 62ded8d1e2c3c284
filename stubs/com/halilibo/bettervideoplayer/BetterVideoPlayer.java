// Stand-in for bettervideoplayer's BetterVideoPlayer (not served): a view that plays its source with
// android.media.MediaPlayer on a SurfaceView and reports to a BetterVideoCallback. It draws no
// controls of its own, so the control and gesture settings do nothing.
package com.halilibo.bettervideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.FrameLayout;

public class BetterVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {
    private static final int PROGRESS_INTERVAL_MS = 100;
    private final MediaPlayer player = new MediaPlayer();
    private BetterVideoCallback callback;
    private boolean prepared, autoPlay;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) return;
            if (callback != null) callback.onProgressUpdate(player.getCurrentPosition(), BetterVideoPlayer.this);
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public BetterVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(this);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (callback != null) callback.onPrepared(this);
            if (autoPlay) start();
        });
        player.setOnCompletionListener(mp -> {
            removeCallbacks(progressUpdater);
            if (callback != null) {
                callback.onPlayingChanged(false);
                callback.onCompletion(this);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (callback != null) callback.onError(this, new Exception("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        player.setOnSeekCompleteListener(mp -> {
            if (callback != null) callback.onSeekComplete(this);
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (callback != null) callback.onBuffering(percent);
        });
    }

    public void setCallback(BetterVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        try {
            player.setDataSource(getContext(), source);
            if (callback != null) callback.onPreparing(this);
            player.prepareAsync();
        } catch (Exception e) {
            if (callback != null) callback.onError(this, e);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    // No controls or gestures are drawn here, so these settings change nothing.
    public void setHideControlPlay(boolean hide) {
    }

    public void setHideControlsOnPlay(boolean hide) {
    }

    public void disableControls() {
    }

    public void enableSwipeGestures(Window window) {
    }

    public void start() {
        if (!prepared) {
            autoPlay = true;
            return;
        }
        player.start();
        if (callback != null) {
            callback.onStarted(this);
            callback.onPlayingChanged(true);
        }
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    public void pause() {
        if (!isPlaying()) return;
        player.pause();
        removeCallbacks(progressUpdater);
        if (callback != null) {
            callback.onPaused(this);
            callback.onPlayingChanged(false);
        }
    }

    public void seekTo(int position) {
        if (prepared) player.seekTo(position);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressUpdater);
        player.release();
        prepared = false;
        super.onDetachedFromWindow();
    }
}
