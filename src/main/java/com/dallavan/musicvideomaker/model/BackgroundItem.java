package com.dallavan.musicvideomaker.model;

import android.content.Context;

import com.dallavan.musicvideomaker.util.FrameDownloadManager;
import com.dallavan.musicvideomaker.util.MediaUtils;

import java.io.File;

/**
 * Background entry built from a local path, from a remote file cached by name, or from a drawable.
 */
public class BackgroundItem {
   public static final int NO_VALUE = -1;
   public int resourceId = 0;
   public int number = 0;
   public String fileName;
   public String title;
   public String localPath;
   public String url;
   public boolean enabled = false;
   public boolean downloaded;
   public boolean loaded = false;

   public BackgroundItem(String localPath) {
      this.localPath = localPath;
   }

   public BackgroundItem(Context context, String fileName, String title, String url, boolean enabled) {
      this.fileName = fileName;
      this.title = title;
      this.url = url;
      this.enabled = enabled;
      // Cached copies live under the picture cache dir, named by fileName.
      this.localPath = MediaUtils.getPictureCacheDir(context) + File.separator + fileName;
      // The file counts as downloaded when it exists and no download of the URL is pending.
      if (new File(this.localPath).exists()) {
         this.downloaded = !FrameDownloadManager.getInstance().hasCallback(url);
      } else {
         this.downloaded = false;
      }
   }

   /**
    * A built-in drawable item starts as loaded.
    */
   public BackgroundItem(int resourceId, int number) {
      this.resourceId = resourceId;
      this.number = number;
      loaded = true;
   }
}
