/*
 * Simple name and path pair, reachable both through public fields and through getters and setters.
 */
package com.dallavan.musicvideomaker.model;

public class NamedPath {
   public String name;
   public String path;

   /**
    * Leaves both name and path null.
    */
   public NamedPath() {
   }

   public NamedPath(String name, String path) {
      this.name = name;
      this.path = path;
   }

   public String getPath() {
      return path;
   }

   public String getName() {
      return name;
   }

   public void setPath(String path) {
      this.path = path;
   }

   public void setName(String name) {
      this.name = name;
   }

}
