/*
 * Callback interface that takes a single ExoPlayer Metadata object.
 */
package app.player.listeners;

import com.google.android.exoplayer2.metadata.Metadata;

public interface MetadataListener {
  void onMetadata(Metadata metadata);
}
