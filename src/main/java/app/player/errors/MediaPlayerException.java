/*
 * Checked exception that carries a MediaPlayer error code and extra value as public final fields
 * and also puts both in its message.
 */
package app.player.errors;

import android.media.MediaPlayer;

public class MediaPlayerException extends Exception {
  public final int errorCode;

  public final int extra;

  public MediaPlayerException(int errorCode, int extra) {
    super(MediaPlayer.class.getName() + " has had the error " + errorCode + " with extras " + extra);
    this.errorCode = errorCode;
    this.extra = extra;
  }
}
