/*
 * Abstract media record with title, path, thumbnail, two timestamps, a type code and an extra
 * string, which it writes to and reads from an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the seven fields in the same order. Subclasses such as VideoItem2 write
 * their own fields after these and read them back after calling super(in). No CREATOR is declared
 * here, so each concrete subclass supplies its own.
 */
package com.dallavan.musicvideomaker.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class Media implements Parcelable {
   private String title;
   private String path;
   private String thumbnail;
   private long dateAdded;
   private long dateModified;
   /**
    * type defaults to 0 and extra stays null unless a setter fills them; neither is taken by the
    * five-argument constructor.
    */
   private int type = 0;
   private String extra;

   public Media(String title, String path, String thumbnail, long dateAdded, long dateModified) {
      this.title = title;
      this.path = path;
      this.thumbnail = thumbnail;
      this.dateAdded = dateAdded;
      this.dateModified = dateModified;
   }

   /**
    * Writes three strings, two longs, an int and a string, in that order; a subclass must call
    * this first so its own fields follow.
    */
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.title);
      dest.writeString(this.path);
      dest.writeString(this.thumbnail);
      dest.writeLong(this.dateAdded);
      dest.writeLong(this.dateModified);
      dest.writeInt(this.type);
      dest.writeString(this.extra);
   }

   public Media() {
   }

   /**
    * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
    * every later field onto the wrong value.
    */
   protected Media(Parcel in) {
      this.title = in.readString();
      this.path = in.readString();
      this.thumbnail = in.readString();
      this.dateAdded = in.readLong();
      this.dateModified = in.readLong();
      this.type = in.readInt();
      this.extra = in.readString();
   }

   public int getType() {
      return this.type;
   }

   public long getDateAdded() {
      return this.dateAdded;
   }

   public int describeContents() {
      return 0;
   }

   public String getTitle() {
      return this.title;
   }

   public String getExtra() {
      return this.extra;
   }

   public String getThumbnail() {
      return this.thumbnail;
   }

   public long getDateModified() {
      return this.dateModified;
   }

   public String getPath() {
      return this.path;
   }

   public void setType(int type) {
      this.type = type;
   }

   public void setDateAdded(long dateAdded) {
      this.dateAdded = dateAdded;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setExtra(String extra) {
      this.extra = extra;
   }

   public void setThumbnail(String thumbnail) {
      this.thumbnail = thumbnail;
   }

   public void setDateModified(long dateModified) {
      this.dateModified = dateModified;
   }

   public void setPath(String path) {
      this.path = path;
   }
}
