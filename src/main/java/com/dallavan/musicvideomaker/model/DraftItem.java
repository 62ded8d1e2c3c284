package com.dallavan.musicvideomaker.model;

/**
 * Draft record, one row of tbl_draft; fields are public and set in full by the constructor except
 * id, framePath, count, label, visible and selected.
 */
public class DraftItem {
   public int id = 0;
   public int theme = 0;
   public int duration = 0;
   public String music;
   public int frame = 0;
   public String framePath;
   public long createAt = 0L;
   public int effect = 0;
   public String imagePreview;
   public String imageTransition;
   public int count = 0;
   public String musicTitle;
   public int alphaEffect = 0;
   public String label;
   public boolean visible = false;
   public boolean selected = false;
   public long musicDuration;

   public DraftItem(int theme, int duration, String music, int frame, long createAt, int effect, String imagePreview, String imageTransition, String musicTitle, int alphaEffect, long musicDuration) {
      this.theme = theme;
      this.duration = duration;
      this.music = music;
      this.frame = frame;
      this.createAt = createAt;
      this.effect = effect;
      this.imagePreview = imagePreview;
      this.imageTransition = imageTransition;
      this.musicTitle = musicTitle;
      this.alphaEffect = alphaEffect;
      this.musicDuration = musicDuration;
   }
}
