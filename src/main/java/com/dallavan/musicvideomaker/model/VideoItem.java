/*
 * Serializable video entry with title, path, timings, size, type, tag, selection and a colour
 * value, ordered by its compareTo. The ordering reads the static sortField and sortOrder, which
 * are shared by every VideoItem and also by ImageItem.compareTo. Changing them before a sort
 * therefore affects both kinds of list. The defaults sort by date, newest first.
 */
package com.dallavan.musicvideomaker.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class VideoItem implements Serializable, Comparable<VideoItem> {
   public static final int SORT_BY_NAME = 0;
   public static final int SORT_BY_DATE = 1;
   public static final int ORDER_ASC = 0;
   public static final int ORDER_DESC = 1;
   /**
    * Mutable global setting; any value other than SORT_BY_NAME sorts by dateAdded.
    */
   public static int sortField = VideoItem.SORT_BY_DATE;
   /**
    * Any value other than ORDER_ASC gives descending order.
    */
   public static int sortOrder = VideoItem.ORDER_DESC;
   public int id;
   public String title;
   public String path;
   public String resolution;
   public long dateAdded;
   public long duration;
   public long size;
   public int type;
   public String tag;
   public boolean selected;
   /**
    * Starts at 255 unless the six-argument constructor sets it.
    */
   public int color = 255;

   public VideoItem() {

   }

   /**
    * Field 0 orders by path ignoring case, not by title; any other field orders by dateAdded.
    */
   public int compareTo(@NonNull VideoItem videoItem) {
      if (sortField == VideoItem.SORT_BY_NAME) {
         if (sortOrder == VideoItem.ORDER_ASC) {
            // Path sort needs both paths non-null; lower-casing makes "a.mp4" sort before "B.mp4".
            return path.toLowerCase().compareTo(videoItem.path.toLowerCase());
         } else {
            return videoItem.path.toLowerCase().compareTo(path.toLowerCase());
         }
      } else {
         if (sortOrder == VideoItem.ORDER_ASC) {
            return Long.compare(dateAdded, videoItem.dateAdded);
         } else {
            // Descending date: dateAdded 200 against 100 returns a negative value, so the newer
            // item comes first.
            return Long.compare(videoItem.dateAdded, dateAdded);
         }
      }
   }

   /**
    * The only constructor that sets color; the others leave it at 255.
    */
   public VideoItem(String title, String path, long dateAdded, long duration, long size, int color) {
      this.title = title;
      this.path = path;
      this.dateAdded = dateAdded;
      this.duration = duration;
      this.size = size;
      this.color = color;
   }

   /**
    * Takes path before title, unlike the six-argument constructor, so swapping the two string
    * arguments would store the title as the path.
    */
   public VideoItem(String path, String title, long duration, long size, long dateAdded) {
      this.title = title;
      this.path = path;
      this.dateAdded = dateAdded;
      this.duration = duration;
      this.size = size;
   }

   /**
    * Adds id and resolution to the five-argument form, with path again before title.
    */
   public VideoItem(int id, String path, String title, long duration, long size, long dateAdded, String resolution) {
      this.id = id;
      this.title = title;
      this.path = path;
      this.dateAdded = dateAdded;
      this.duration = duration;
      this.size = size;
      this.resolution = resolution;
   }

   public int getColor() {
      return color;
   }

   public long getDateAdded() {
      return dateAdded;
   }

   public int getType() {
      return type;
   }

   public String getTitle() {
      return title;
   }

   public String getTag() {
      return tag;
   }

   public long getDuration() {
      return duration;
   }

   public String getPath() {
      return path;
   }

   public boolean isSelected() {
      return selected;
   }

   public void setColor(int color) {
      this.color = color;
   }

   public void setDateAdded(long dateAdded) {
      this.dateAdded = dateAdded;
   }

   public void setType(int type) {
      this.type = type;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setTag(String tag) {
      this.tag = tag;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public void setDuration(long duration) {
      this.duration = duration;
   }

   public void setPath(String path) {
      this.path = path;
   }
}
