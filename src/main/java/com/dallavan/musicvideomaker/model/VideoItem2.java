/*
 * Video entry built on Media that adds an id, name, duration, resolution, size and descriptive
 * fields, and can be passed between processes as a Parcel. CREATOR calls the Parcel constructor.
 * That constructor reads the Media fields through super(in), then this class's fields in the same
 * order writeToParcel appends them. The natural ordering is by name, descending.
 */
package com.dallavan.musicvideomaker.model;

import android.os.Parcel;

import androidx.annotation.NonNull;

/**
 * Adds artist, selected, name, genre, id, duration, resolution, size and mimeType after the Media
 * fields in the parcel.
 */
public class VideoItem2 extends Media implements Comparable<VideoItem2> {
   private boolean selected;
   private String artist;
   private String name;
   private String genre;
   private String id;
   private long duration;
   private String resolution;
   private long size;
   private String mimeType;
   /**
    * Android uses this to rebuild instances and arrays from a Parcel; without it the class could
    * not be read back.
    */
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

   public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeString(this.artist);
      // Writes the boolean as one byte, 1 for true and 0 for false; on reading, any nonzero byte
      // counts as true.
      dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
      dest.writeString(this.name);
      dest.writeString(this.genre);
      dest.writeString(this.id);
      dest.writeLong(this.duration);
      dest.writeString(this.resolution);
      dest.writeLong(this.size);
      dest.writeString(this.mimeType);
   }

   /**
    * Parses dateAdded from a string and uses it for both the added and modified times, so a
    * non-numeric value throws NumberFormatException. The path doubles as the thumbnail and name as
    * the Media title, while artist, genre and mimeType stay null.
    */
   public VideoItem2(String id, String name, long duration, String path, String resolution, long size, String dateAdded) {
      super(name, path, path, Long.parseLong(dateAdded), Long.parseLong(dateAdded));
      this.id = id;
      this.name = name;
      this.duration = duration;
      this.resolution = resolution;
      this.size = size;
   }

   protected VideoItem2(Parcel in) {
      // Must run first because the Media fields come first in the parcel.
      super(in);
      this.artist = in.readString();
      this.selected = in.readByte() != (byte) 0;
      this.name = in.readString();
      this.genre = in.readString();
      this.id = in.readString();
      this.duration = in.readLong();
      this.resolution = in.readString();
      this.size = in.readLong();
      this.mimeType = in.readString();
   }

   public void setArtist(String artist) {
      this.artist = artist;
   }

   public int describeContents() {
      return 0;
   }

   public int compareTo(@NonNull VideoItem2 videoItem) {
      // Reverses the arguments to give descending, case-sensitive name order, e.g. "b" before "a";
      // both names must be non-null.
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

   public String getId() {
      return id;
   }

   public long getDuration() {
      return duration;
   }

   public void setDuration(long duration) {
      this.duration = duration;
   }

   public String getResolution() {
      return resolution;
   }

   public long getSize() {
      return size;
   }

   public void setMimeType(String mimeType) {
      this.mimeType = mimeType;
   }
}
