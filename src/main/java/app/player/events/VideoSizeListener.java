/*
 * Callback that receives new video width and height plus the pixel width-to-height ratio.
 */
package app.player.events;

public interface VideoSizeListener {
  void onSizeChanged(int width, int height, float pixelWidthHeightRatio);
}
