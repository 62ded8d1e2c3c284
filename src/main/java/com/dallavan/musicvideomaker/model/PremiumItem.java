package com.dallavan.musicvideomaker.model;

/**
 * One row of the premium list: its name, whether it needs the paid version, and whether it is
 * chosen.
 */
public class PremiumItem {
   /**
    * These are plain public fields with no defaults beyond null and false.
    */
   public String name;
   public boolean isPro;
   public boolean isSelected;
}
