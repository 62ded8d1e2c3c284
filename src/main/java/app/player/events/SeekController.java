package app.player.events;

/**
 * An interface for controlling the playback seek
 */
public interface SeekController {
  boolean isReady();

  /**
   * Returns whether the seek was accepted; callers should check isReady first.
   */
  boolean trySeek(long position);
}
