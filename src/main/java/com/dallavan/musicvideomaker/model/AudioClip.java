/*
 * Mutable audio entry holding title, artist, position and duration, plus public selection, style
 * and aspect-ratio values; loaded is a flag that callers set with setLoaded and read with
 * isLoaded.
 */
package com.dallavan.musicvideomaker.model;

public class AudioClip {
   private String title = null;
   private String artist = null;
   private int position = 0;
   private long duration = 0;
   public boolean selected = false;
   public int style;
   private boolean loaded = false;
   /**
    * Keeps "1" when the four-argument constructor is used, since that constructor does not touch
    * it.
    */
   public String aspectRatio = "1";

   /**
    * Takes only the aspect ratio: title and artist stay null, and position and duration stay 0.
    */
   public AudioClip(String aspectRatio) {
      this.aspectRatio = aspectRatio;
   }

   public AudioClip(String title, String artist, int position, long duration) {
      this.title = title;
      this.artist = artist;
      this.position = position;
      this.duration = duration;
   }

   public String getArtist() {
      return artist;
   }

   public long getDuration() {
      return duration;
   }

   public int getPosition() {
      return position;
   }

   public String getTitle() {
      return title;
   }

   public boolean isLoaded() {
      return loaded;
   }

   public void setLoaded(boolean loaded) {
      this.loaded = loaded;
   }

   public void setArtist(String artist) {
      this.artist = artist;
   }

   public void setDuration(long duration) {
      this.duration = duration;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public void setTitle(String title) {
      this.title = title;
   }
}
