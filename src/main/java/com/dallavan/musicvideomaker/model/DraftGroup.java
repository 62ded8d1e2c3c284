/*
 * Bundles draft items under one time value that it can be sorted by.
 */
package com.dallavan.musicvideomaker.model;

import java.util.List;

public class DraftGroup implements Comparable<DraftGroup> {
   public long time = 0L;
   public List<DraftItem> clips;

   /**
    * Compares the times as decimal strings in reverse, so times with equal digit counts sort
    * newest first, while 9 sorts before 10 because "9" > "1".
    */
   public int compareTo(DraftGroup draftGroup) {
      return String.valueOf(draftGroup.time).compareTo(String.valueOf(this.time));
   }
}
