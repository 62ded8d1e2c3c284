/*
 * Groups image items under one time value and compares the times as decimal strings in reverse,
 * e.g. 200 before 100 but 9 before 10.
 */
package com.dallavan.musicvideomaker.model;

import java.util.List;

public class VideoGroup implements Comparable<VideoGroup> {
   public long time = 0L;
   public List<ImageItem> videos;

   public int compareTo(VideoGroup videoGroup) {
      return String.valueOf(videoGroup.time).compareTo(String.valueOf(this.time));
   }
}
