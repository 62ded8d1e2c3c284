package app.player.events;

/**
 * An interface for handling errors that come from a media player
 */
public interface ErrorHandler {
  /**
   * Invoked by a media player when an error occurs
   *
   * @param e The exception associated with the error
   * @return True if the error has been handled
   */
  boolean handleError(Exception e);
}
