/*
 * Audio file record that is either local, with a path, artist and album id, or remote, with a url
 * built from a fixed base address.
 */
package com.dallavan.musicvideomaker.model;

public class AudioTrack {
   public long id;
   public String title;
   public String path;
   public String artist;
   public long size;
   public long duration;
   public long albumId;
   public long dateAdded;
   public String url;
   public boolean isRemote = false;
   public boolean isDownloaded = false;
   public boolean isDownloading = false;

   public AudioTrack(long id, String title, String path, String artist, long duration, long albumId) {
      this.id = id;
      this.title = title;
      this.artist = artist;
      this.path = path;
      this.duration = duration;
      this.albumId = albumId;
   }

   public AudioTrack(long id, String title, String path, long duration) {
      this.id = id;
      this.title = title;
      this.path = path;
      this.duration = duration;
   }

   /**
    * Remote track: path is appended to the base address to form url, and the path field itself
    * stays null; isRemote is set, while isDownloaded and isDownloading start false.
    */
   public AudioTrack(int id, String title, String path) {
      this.id = id;
      this.title = title;
      this.url = "http://api.example/w_demo/audios/" + path;
      this.isRemote = true;
   }
}
