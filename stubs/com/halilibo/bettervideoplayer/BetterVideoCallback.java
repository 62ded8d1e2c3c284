// Stand-in for bettervideoplayer's BetterVideoCallback (not served): the player's events, as the
// app's fork of the library reports them.
package com.halilibo.bettervideoplayer;

public interface BetterVideoCallback {
    void onBuffering(int percent);

    void onPreparing(BetterVideoPlayer player);

    void onPrepared(BetterVideoPlayer player);

    void onFullScreen(boolean fullScreen);

    void onProgressUpdate(int position, BetterVideoPlayer player);

    void onPaused(BetterVideoPlayer player);

    void onToggleControls(BetterVideoPlayer player, boolean isShowing);

    void onStarted(BetterVideoPlayer player);

    void onPlayingChanged(boolean isPlaying);

    void onError(BetterVideoPlayer player, Exception e);

    void onCompletion(BetterVideoPlayer player);

    void onSeekComplete(BetterVideoPlayer player);
}
