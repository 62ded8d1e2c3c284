package app.player.events;

/**
 * An interface for exposing the playback state of the object
 */
public interface PlaybackState {
  /**
   * @return True if the playback has been prepared
   */
  boolean isPrepared();

  /**
   * @return True if the player is currently playing
   */
  boolean isPlaying();

  /**
   * @return True if the playback is at completion
   */
  boolean isCompleted();

  /**
   * @return True if the playback is in "loop" mode
   */
  boolean isLooping();

  /**
   * @return True if the object is muted
   */
  boolean isMuted();
}
