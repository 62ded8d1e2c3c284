/*
 * Parcelable description of a project file by name, path, MIME type and size. CREATOR rebuilds
 * instances through the Parcel constructor, which must read the four fields in the order
 * writeToParcel writes them: name, path, mime, then size.
 */
package com.dallavan.musicvideomaker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectInfo implements Parcelable {
   private String name;
   private String path;
   private String mime;
   private long size;
   /**
    * Required by Parcelable so Android can recreate single instances and typed arrays from a
    * Parcel.
    */
   public static final Creator<ProjectInfo> CREATOR = new Creator<ProjectInfo>() {
      @Override
      public ProjectInfo createFromParcel(Parcel in) {
         return new ProjectInfo(in);
      }

      @Override
      public ProjectInfo[] newArray(int size) {
         return new ProjectInfo[size];
      }
   };

   public ProjectInfo() {
   }

   /**
    * Three strings followed by one long; this sequence is the contract the Parcel constructor
    * depends on.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.name);
      dest.writeString(this.path);
      dest.writeString(this.mime);
      dest.writeLong(this.size);
   }

   public ProjectInfo(String name, String path, String mime, long size) {
      this.name = name;
      this.path = path;
      this.mime = mime;
      this.size = size;
   }

   /**
    * Reading out of order would misplace values; for example, swapping the first two reads would
    * put the path string into name.
    */
   protected ProjectInfo(Parcel in) {
      this.name = in.readString();
      this.path = in.readString();
      this.mime = in.readString();
      this.size = in.readLong();
   }

   public long getSize() {
      return size;
   }

   public String getMime() {
      return mime;
   }

   public String getName() {
      return name;
   }

   public String getPath() {
      return path;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public void setSize(long size) {
      this.size = size;
   }

   public void setMime(String mime) {
      this.mime = mime;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setPath(String path) {
      this.path = path;
   }
}
