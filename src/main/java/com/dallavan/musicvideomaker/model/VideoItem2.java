package com.dallavan.musicvideomaker.model;

import android.os.Parcel;

import b.m0_2;

/**
 * Adds artist, selected, name and genre after the Media fields in the parcel.
 */
public class VideoItem2 extends Media implements Comparable<VideoItem2> {
   private boolean selected;
   private String artist;
   private String name;
   private String genre;
   public static final Creator<VideoItem2> CREATOR = new Creator<VideoItem2>() {
      @Override
      public VideoItem2 createFromParcel(Parcel in) {
         return new VideoItem2(in);
      }

      @Override
      public VideoItem2[] newArray(int size) {
         return new VideoItem2[size];
      }
   };

   public VideoItem2() {
   }

   /**
    * The super call must come first, since VideoItem2(Parcel) reads Media's fields before its own.
    */
   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.artist);
      // The boolean is stored as one byte, 1 or 0; the reader treats any nonzero as true.
      dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
      dest.writeString(this.name);
      dest.writeString(this.genre);
   }

   public VideoItem2(String title, String path, long dateAdded, String thumbnail, String artist, long dateModified, String name) {
      super(title, path, thumbnail, dateAdded, dateModified);
      this.artist = artist;
      this.name = name;
   }

   /**
    * Must read artist, selected, name, genre in the same order writeToParcel wrote them.
    */
   protected VideoItem2(Parcel in) {
      super(in);
      this.artist = in.readString();
      this.selected = in.readByte() != (byte) 0;
      this.name = in.readString();
      this.genre = in.readString();
   }

   public void setArtist(String artist) {
      this.artist = artist;
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Descending by name; a null name on either item throws.
    */
   public int compareTo(@m0_2 VideoItem2 videoItem) {
      return videoItem.getName().compareTo(this.name);
   }

   public String getGenre() {
      return genre;
   }

   public String getName() {
      return name;
   }

   public String getArtist() {
      return artist;
   }

   public boolean isSelected() {
      return selected;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public void setGenre(String genre) {
      this.genre = genre;
   }

   public void setName(String name) {
      this.name = name;
   }
}
