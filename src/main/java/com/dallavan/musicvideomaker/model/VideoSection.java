/*
 * Groups video items under one time value and compares the times as decimal strings in reverse,
 * e.g. 200 before 100 but 9 before 10.
 */
package com.dallavan.musicvideomaker.model;

import java.util.List;

public class VideoSection implements Comparable<VideoSection> {
   public long time = 0L;
   public List<VideoItem> files;

   public int compareTo(VideoSection videoSection) {
      return String.valueOf(videoSection.time).compareTo(String.valueOf(this.time));
   }
}
