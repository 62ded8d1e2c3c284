/*
 * Image or media entry with selection, lock, loading and error flags; its natural order follows
 * the static sort settings kept on VideoItem.
 */
package com.dallavan.musicvideomaker.model;

public class ImageItem implements Comparable<ImageItem> {
   public String path;
   public long dateAdded = 0;
   public long duration = 0;
   public String name;
   public long size = 0;
   public boolean locked = false;
   public boolean enabled = true;
   public int position = 0;
   public boolean selected = false;
   public boolean hidden = false;
   public int id;
   public int selectCount = 0;
   public boolean isLoading = false;
   public boolean isError = false;
   public boolean isRotate = false;

   public ImageItem() {
   }

   /**
    * Leaves name null, so an item built this way cannot be compared while name sort is active.
    */
   public ImageItem(int id, String path) {
      this.id = id;
      this.path = path;
   }

   /**
    * The only constructor that sets name and dateAdded, which are the two values compareTo reads.
    */
   public ImageItem(int id, String path, String name, long duration, long dateAdded) {
      this.id = id;
      this.path = path;
      this.duration = duration;
      this.dateAdded = dateAdded;
      this.name = name;
   }

   /**
    * Uses the static sort settings shared with VideoItem, so changing them there changes this
    * order too. Field 0 is name; otherwise dateAdded.
    */
   public int compareTo(ImageItem imageItem) {
      if (VideoItem.sortField == VideoItem.SORT_BY_NAME) {
         if (VideoItem.sortOrder == VideoItem.ORDER_ASC) {
            return name.toLowerCase().compareTo(imageItem.name.toLowerCase());
         } else {
            return imageItem.name.toLowerCase().compareTo(name.toLowerCase());
         }
      } else {
         // Date sort is taken for any field value other than 0; for example, dateAdded 100 against
         // 200 in ascending order gives a negative result, so 100 comes first.
         if (VideoItem.sortOrder == VideoItem.ORDER_ASC) {
            return Long.compare(dateAdded, imageItem.dateAdded);
         } else {
            return Long.compare(imageItem.dateAdded, dateAdded);
         }
      }
   }
}
