// Stand-in for ExoMedia's ExoMediaPlayer (the library is not served): only the type is used, as the
// player that app.player.listeners.PlayerEventListener.onPlayerError reports.
package com.devbrackets.android.exomedia.core.exoplayer;

public class ExoMediaPlayer {
}
