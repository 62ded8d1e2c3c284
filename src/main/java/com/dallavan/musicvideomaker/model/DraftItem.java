package com.dallavan.musicvideomaker.model;

/**
 * Draft clip record; fields are public and set in full by the constructor except count, label and
 * visible.
 */
public class DraftItem {
   public int id = 0;
   public int index = 0;
   public String title;
   public int width = 0;
   public long length = 0L;
   public int height = 0;
   public String url;
   public String thumbnail;
   public int count = 0;
   public String author;
   public int rank = 0;
   public String label;
   public boolean visible = false;
   public long timestamp;

   public DraftItem(int id, int index, String title, int width, long length, int height, String url, String thumbnail, String author, int rank, long timestamp) {
      this.id = id;
      this.index = index;
      this.title = title;
      this.width = width;
      this.length = length;
      this.height = height;
      this.url = url;
      this.thumbnail = thumbnail;
      this.author = author;
      this.rank = rank;
      this.timestamp = timestamp;
   }
}
