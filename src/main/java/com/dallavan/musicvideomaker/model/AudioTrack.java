package com.dallavan.musicvideomaker.model;

public class AudioTrack {
   public long id;
   public String title;
   public String path;
   public String artist;
   public long size;
   public long dateAdded;
   public String url;
   public boolean isRemote = false;
   public boolean isDownloaded = false;

   public AudioTrack(long id, String title, String artist, String path, long size, long dateAdded) {
      this.id = id;
      this.title = title;
      this.artist = artist;
      this.path = path;
      this.size = size;
      this.dateAdded = dateAdded;
   }

   public AudioTrack(long id, String title, String artist, long size) {
      this.id = id;
      this.title = title;
      this.artist = artist;
      this.size = size;
   }

   /**
    * Remote track: url is the fixed base plus path, and the local path field stays null.
    */
   public AudioTrack(int id, String title, String path) {
      this.id = id;
      this.title = title;
      this.url = "http://api.example/w_demo/audios/" + path;
      this.isRemote = true;
   }
}
