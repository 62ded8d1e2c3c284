/*
 * Adds callbacks for player state, video size with unapplied rotation, and errors that carry the
 * ExoMediaPlayer instance to the reset hook inherited from BasePlayerListener.
 */
package app.player.listeners;

import app.player.events.BasePlayerListener;

import com.devbrackets.android.exomedia.core.exoplayer.ExoMediaPlayer;

public interface PlayerEventListener extends BasePlayerListener {
  void onPlayerStateChanged(boolean playWhenReady, int state);

  void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio);

  void onPlayerError(ExoMediaPlayer exoPlayer, Exception e);
}
