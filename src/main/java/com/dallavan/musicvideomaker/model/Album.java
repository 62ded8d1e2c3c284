/*
 * Holds a named folder of ImageItem entries, with a comparator that orders albums by name ignoring
 * case or by dateAdded, ascending or descending.
 */
package com.dallavan.musicvideomaker.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Album {
   public static final int SORT_BY_NAME = 0;
   public static final int SORT_BY_DATE = 1;
   public static final int ORDER_ASC = 0;
   public static final int ORDER_DESC = 1;
   public long id;
   public String name;
   public String path;
   public List<ImageItem> items;
   public long dateAdded;

   public Album(long id, String name, String path) {
      this.id = id;
      this.name = name;
      this.path = path;
      items = new ArrayList<>();
   }

   /**
    * Leaves id at 0; neither constructor sets dateAdded, so it stays 0 until a caller assigns it.
    */
   public Album(String name, String path) {
      this.name = name;
      this.path = path;
      items = new ArrayList<>();
   }

   /**
    * Defaults to newest first (date, descending); any sortField other than SORT_BY_NAME sorts by
    * date, and any sortOrder other than ORDER_ASC sorts descending.
    */
   public static class AlbumComparator implements Comparator<Album> {
      int sortField = SORT_BY_DATE;
      int sortOrder = ORDER_DESC;

      public AlbumComparator() {
      }

      public AlbumComparator(int sortField, int sortOrder) {
         this.sortField = sortField;
         this.sortOrder = sortOrder;
      }

      public int compare(Album a1, Album a2) {
         if (sortField == SORT_BY_NAME) {
            if (sortOrder == ORDER_ASC) {
               // The name sort lower-cases both names first, so both names must be non-null.
               return a1.name.toLowerCase().compareTo(a2.name.toLowerCase());
            } else {
               return a2.name.toLowerCase().compareTo(a1.name.toLowerCase());
            }
         } else {
            if (sortOrder == ORDER_ASC) {
               return Long.compare(a1.dateAdded, a2.dateAdded);
            } else {
               return Long.compare(a2.dateAdded, a1.dateAdded);
            }
         }
      }
   }
}
