/*
 * Recently used music clip with a label, a source and a time range.
 */
package com.dallavan.musicvideomaker.model;

public class RecentMusic {
   public int id;
   public String label;
   public String source;
   public long start;
   public long end;
   public long length;
   public int type;

   public RecentMusic(String label, String source, long length) {
      this.label = label;
      this.source = source;
      this.length = length;
   }

   /**
    * Derives length from the range; for example, start 2000 and end 5000 give 3000. The first
    * constructor instead takes length directly and leaves start and end at 0.
    */
   public RecentMusic(String label, String source, long start, long end) {
      this.label = label;
      this.source = source;
      this.start = start;
      this.end = end;
      this.length = end - start;
   }

   public RecentMusic(int id, String label, String source, long start, long end, int type) {
      this.id = id;
      this.label = label;
      this.source = source;
      this.start = start;
      this.end = end;
      this.length = end - start;
      this.type = type;
   }
}
