/*
 * Callback interface that takes a list of ExoPlayer text Cue objects.
 */
package app.player.listeners;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

public interface CueListener {
  void onCues(List<Cue> cues);
}
