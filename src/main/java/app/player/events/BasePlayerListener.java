package app.player.events;

/**
 * An interface for informing of generic player events.
 */
public interface BasePlayerListener {
  /**
   * Invoked when the player is reset
   */
  void onReset();
}
