/*
 * Stores saved videos in one SQLite table whose database file sits in a hidden folder on external
 * storage, accessed through one shared helper instance. getInstance creates the folder and the
 * helper. getAllVideos reads every row into VideoItem objects and deletes rows whose file is gone.
 * insertVideo calls getAllVideos first, so it adds a path only when no stored row has it. Rows map
 * onto VideoItem fields by column position, not by matching field names.
 */
package com.dallavan.musicvideomaker.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoDatabase extends SQLiteOpenHelper {
   /**
    * Relative to the external storage root; the constructor appends the database file name to it.
    */
   private static final String DIR_PATH = "SlideShow" + File.separator + ".db";
   private static final int DB_VERSION = 1;
   private static final String DB_NAME = "VideoMaker";
   private static final String COLUMN_DURATION = "duration";
   private static final String COLUMN_PATH = "path";
   private static final String COLUMN_NAME = "name_video";
   private static final String COLUMN_ID = "id";
   private static final String TABLE_NAME = "TblVideo";
   private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS  " + "TblVideo"
         + " (" + "id"
         + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "name_video"
         + " TEXT, " + "path"
         + " TEXT, " + "duration"
         + " LONG )";
   private Context context;
   private static VideoDatabase instance = null;

   /**
    * Creates the folder on every call, before the helper opens its file there; the single instance
    * keeps the application context rather than the caller's.
    */
   public static synchronized VideoDatabase getInstance(Context context) {
      File f = new File(Environment.getExternalStorageDirectory() + File.separator + DIR_PATH);
      if (!f.exists()) {
         f.mkdirs();
      }
      if (instance == null) {
         instance = new VideoDatabase(context.getApplicationContext());
      }
      return instance;
   }

   public VideoDatabase(Context context) {
      // Passing an absolute path as the name makes the helper open the file at that location
      // instead of in the app's private database folder.
      super(context, Environment.getExternalStorageDirectory() + File.separator + DIR_PATH + File.separator + DB_NAME, null, DB_VERSION);
      this.context = context;
   }

   public void insertVideo(String name, String path, Long duration) {
      // Reading all rows also prunes entries whose files are missing. title holds the path column
      // (see getAllVideos), so a matching title means the path is already stored.
      List<VideoItem> allVideo = getAllVideos();
      boolean isInsert = true;
      for (VideoItem item : allVideo) {
         if (item.getTitle().equals(path)) {
            isInsert = false;
         }
      }
      if (isInsert) {
         SQLiteDatabase db = getWritableDatabase();
         ContentValues values = new ContentValues();
         values.put(COLUMN_NAME, name);
         values.put(COLUMN_PATH, path);
         values.put(COLUMN_DURATION, duration);
         db.insert(TABLE_NAME, null, values);
         db.close();
      }
   }

   public void deleteVideo(int id) {
      SQLiteDatabase db = getWritableDatabase();
      // Removes the row with that id; if no row has it, nothing is deleted.
      db.delete(TABLE_NAME, "id = " + id, null);
   }

   public List<VideoItem> getAllVideos() {
      List<VideoItem> itemList = new ArrayList<>();
      SQLiteDatabase db = getReadableDatabase();
      Cursor cursor = db.rawQuery("SELECT * FROM TblVideo", null);
      if (cursor != null && cursor.moveToFirst()) {
         do {
            Log.e("xxxx", cursor.getString(2) + "____" + cursor.getInt(0));
            VideoItem item = new VideoItem();
            item.setSelected(false);
            // Columns are read by position in the order of CREATE_TABLE_SQL: id goes into type,
            // name_video into path, path into title, and duration into dateAdded.
            item.setType(cursor.getInt(0));
            item.setPath(cursor.getString(1));
            item.setTitle(cursor.getString(2));
            item.setDateAdded(cursor.getLong(3));
            // Rows whose file no longer exists are removed from the table
            if (new File(cursor.getString(2)).exists()) {
               itemList.add(item);
            } else {
               // type holds the row id here, so this removes the row currently under the cursor.
               deleteVideo(item.getType());
            }
         } while (cursor.moveToNext());
      }
      if (cursor != null) {
         cursor.close();
      }
      // Closes the connection after reading, so the next call reopens it through the helper.
      db.close();
      return itemList;
   }

   public void updateVideo(int id, String name, String path) {
      SQLiteDatabase db = getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put(COLUMN_NAME, name);
      values.put(COLUMN_PATH, path);
      // Rewrites only name and path; duration keeps its stored value.
      db.update(TABLE_NAME, values, "id = " + id, null);
   }

   public void onCreate(SQLiteDatabase sqLiteDatabase) {
      sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
   }

   /**
    * With version 1 there is no earlier schema to migrate.
    */
   public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
   }
}
