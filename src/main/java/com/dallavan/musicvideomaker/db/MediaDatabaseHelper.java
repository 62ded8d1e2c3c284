/*
 * Stores music-video drafts, saved videos and saved images in a local SQLite database with three
 * tables, and maps draft and video rows to DraftItem and VideoItem objects. Callers share one
 * helper obtained through getInstance. Each write method opens the writable database, runs one
 * statement and in most paths closes it again, so the next call reopens it through
 * getWritableDatabase or getReadableDatabase. The read methods catch their own errors and return
 * an empty list or null; if opening the database itself throws, they close the helper and clear
 * the shared instance so the next getInstance builds a fresh one. deleteDraft also removes a
 * draft's temporary image files from disk before it deletes the row.
 */
package com.dallavan.musicvideomaker.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.dallavan.musicvideomaker.model.DraftItem;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.dallavan.musicvideomaker.model.VideoItem;
import com.dallavan.musicvideomaker.util.DebugLog;
import com.dallavan.musicvideomaker.util.MediaUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MediaDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Folder under the external storage root that holds the database file before Android R;
     * getInstance creates it on demand.
     */
    private static final String DB_DIR_PATH = "MVMaker" + File.separator + ".db";
    private static final String DB_NAME = "Musicvideomaker";
    /**
     * Version 2 is the schema that includes frame_path; onUpgrade adds that column to version-1
     * files, while createDraftSql already contains it for new installs.
     */
    private static final int DB_VERSION = 2;
    private static final String TABLE_DRAFT = "tbl_draft";

    private static final String TABLE_IMAGE = "tbl_image";
    private static final String TABLE_VIDEO = "tbl_video";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_THEME = "theme";
    private static final String COLUMN_DURATION = "duration";
    private static final String COLUMN_MUSIC = "music";
    private static final String COLUMN_MUSIC_TITLE = "music_title";

    private static final String COLUMN_FRAME = "frame";
    private static final String COLUMN_FRAME_PATH = "frame_path";

    private static final String COLUMN_EFFECT = "effect";

    private static final String COLUMN_IMAGE_PREVIEW = "image_preview";
    private static final String COLUMN_IMAGE_TRANSITION = "image_transition";
    private static final String COLUMN_CREATE_AT = "create_at";
    private static final String COLUMN_ALPHA_EFFECT = "alpha_effect";

    private static final String COLUMN_MUSIC_DURATION = "music_duration";

    private static final String COLUMN_VIDEO_PATH = "video_path";
    private static final String COLUMN_VIDEO_TITLE = "video_title";
    private static final String COLUMN_VIDEO_DURATION = "video_duration";
    private static final String COLUMN_VIDEO_SIZE = "video_size";
    private static final String COLUMN_VIDEO_CREATE_AT = "video_create_at";
    private static final String COLUMN_VIDEO_RESOLUTION = "video_resolution";


    private static final String COLUMN_IMAGE_PATH = "image_path";
    private static final String COLUMN_IMAGE_TITLE = "image_title";
    private static final String COLUMN_IMAGE_SIZE = "image_size";
    private static final String COLUMN_IMAGE_CREATE_AT = "image_create_at";

    /**
     * Reads the row under the cursor into a DraftItem, looking up each column by name, so the
     * column order of the query does not matter; a column missing from the row would give index
     * -1, which is the case the Range lint check warns about. The constructor takes neither id nor
     * framePath, so both are set on the object afterwards.
     */
    @SuppressLint("Range")
    private DraftItem toDraft(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        int theme = cursor.getInt(cursor.getColumnIndex(COLUMN_THEME));
        int frame = cursor.getInt(cursor.getColumnIndex(COLUMN_FRAME));
        String framePath = cursor.getString(cursor.getColumnIndex(COLUMN_FRAME_PATH));
        int effect = cursor.getInt(cursor.getColumnIndex(COLUMN_EFFECT));
        int duration = cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION));
        String imagePreview = cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_PREVIEW));
        String music = cursor.getString(cursor.getColumnIndex(COLUMN_MUSIC));
        String imageTransition = cursor.getString(cursor.getColumnIndex(COLUMN_IMAGE_TRANSITION));
        long createAt = cursor.getLong(cursor.getColumnIndex(COLUMN_CREATE_AT));
        String musicTitle = cursor.getString(cursor.getColumnIndex(COLUMN_MUSIC_TITLE));
        int alphaEffect = cursor.getInt(cursor.getColumnIndex(COLUMN_ALPHA_EFFECT));
        long musicDuration = cursor.getLong(cursor.getColumnIndex(COLUMN_MUSIC_DURATION));

        DraftItem draftItem = new DraftItem(theme, duration, music, frame, createAt, effect, imagePreview,
                imageTransition, musicTitle, alphaEffect, musicDuration);
        draftItem.framePath = framePath;
        draftItem.id = id;
        return draftItem;
    }

    /**
     * Shared helper built lazily by getInstance; getDrafts, getVideos and getDraft set it back to
     * null when opening the database fails, which makes the next getInstance construct a new
     * helper.
     */
    private static MediaDatabaseHelper instance = null;
    /**
     * Draft schema. imageTransition is read back by deleteDraft as a JSON array of file paths, and
     * create_at sets the newest-first order of getDrafts. LONG is not a SQLite keyword, but under
     * SQLite type-affinity rules such a column gets numeric affinity, so the millisecond times
     * come back intact through getLong.
     */
    private String createDraftSql = "CREATE TABLE " + TABLE_DRAFT + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_THEME + " INTEGER," +
            COLUMN_MUSIC + " TEXT," +
            COLUMN_FRAME + " INTEGER," +
            COLUMN_FRAME_PATH + " TEXT," +
            COLUMN_EFFECT + " INTEGER," +
            COLUMN_IMAGE_PREVIEW + " TEXT," +
            COLUMN_IMAGE_TRANSITION + " TEXT," +
            COLUMN_CREATE_AT + " LONG," +
            COLUMN_DURATION + " INTEGER,"+
            COLUMN_MUSIC_TITLE + " TEXT,"+
            COLUMN_ALPHA_EFFECT + " INTEGER,"+
            COLUMN_MUSIC_DURATION + " LONG"+
            ")";
    /**
     * Video rows point at files on disk by path; getVideos deletes any row whose file no longer
     * exists.
     */
    private String createVideoSql = "CREATE TABLE " + TABLE_VIDEO + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_VIDEO_PATH + " TEXT," +
            COLUMN_VIDEO_TITLE + " TEXT," +
            COLUMN_VIDEO_DURATION + " LONG," +
            COLUMN_VIDEO_SIZE + " LONG," +
            COLUMN_VIDEO_CREATE_AT + " LONG," +
            COLUMN_VIDEO_RESOLUTION + " TEXT" +
            ")";
    private String createImageSql = "CREATE TABLE " + TABLE_IMAGE + "(" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_IMAGE_PATH + " TEXT," +
            COLUMN_IMAGE_TITLE + " TEXT," +
            COLUMN_IMAGE_SIZE + " LONG," +
            COLUMN_IMAGE_CREATE_AT + " LONG" +
            ")";

    /**
     * Before Android R the name handed to SQLiteOpenHelper is a full path, such as the external
     * root followed by MVMaker/.db/Musicvideomaker, so the file lives on shared storage. From R
     * on, only the bare name is passed and the file goes in the app's own databases directory.
     */
    public MediaDatabaseHelper(@NonNull Context context) {
        super(context, Build.VERSION.SDK_INT < Build.VERSION_CODES.R ?
                Environment.getExternalStorageDirectory() + File.separator + DB_DIR_PATH + File.separator + DB_NAME :
                DB_NAME, null, DB_VERSION);
    }

    /**
     * The external folder is created on every call at any SDK level, even though only pre-R builds
     * use it. The helper is built from the application context so that it does not hold on to an
     * activity, and synchronized stops two threads from each creating one.
     */
    public static synchronized MediaDatabaseHelper getInstance(Context context) {
        File dirPath = new File(Environment.getExternalStorageDirectory() + File.separator + DB_DIR_PATH);
        if (!dirPath.exists()) {
            dirPath.mkdirs();
        }
        if (instance == null) {
            instance = new MediaDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Writes every draft column except id, so SQLite assigns a new id, and returns that row id, or
     * -1 when the insert fails. The database is closed before returning. If an exception is
     * thrown, it is logged and the method returns -1.
     */
    public long insertDraft(DraftItem draft) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_THEME, draft.theme);
            contentValues.put(COLUMN_DURATION, draft.duration);
            contentValues.put(COLUMN_MUSIC, draft.music);
            contentValues.put(COLUMN_FRAME, draft.frame);
            contentValues.put(COLUMN_FRAME_PATH, draft.framePath);
            contentValues.put(COLUMN_EFFECT, draft.effect);
            contentValues.put(COLUMN_IMAGE_PREVIEW, draft.imagePreview);
            contentValues.put(COLUMN_IMAGE_TRANSITION, draft.imageTransition);
            contentValues.put(COLUMN_CREATE_AT, draft.createAt);
            contentValues.put(COLUMN_MUSIC_TITLE, draft.musicTitle);
            contentValues.put(COLUMN_ALPHA_EFFECT, draft.alphaEffect);
            contentValues.put(COLUMN_MUSIC_DURATION, draft.musicDuration);
            long res = database.insert(TABLE_DRAFT, null, contentValues);

            try {
                database.close();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebugWithTag("ExoPlayerLib", "Error while trying to add call to database");
        }
        return -1;
    }

    /**
     * The creation time is the current clock in milliseconds, not a value taken from the item. The
     * row id is returned directly from inside the try, so the close below runs only when building
     * the values or inserting throws.
     */
    public long insertImage(ImageItem imageItem) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_IMAGE_PATH, imageItem.path);
            contentValues.put(COLUMN_IMAGE_SIZE, imageItem.size);
            contentValues.put(COLUMN_IMAGE_TITLE, imageItem.name);
            contentValues.put(COLUMN_IMAGE_CREATE_AT, Calendar.getInstance().getTimeInMillis());
            return database.insert(TABLE_IMAGE, null, contentValues);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebugWithTag("ExoPlayerLib", "Error while trying to add call to database");
        }
        try {
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Stores path, title, duration, size and resolution as given, with the current time as the
     * creation time. As in insertImage, a successful insert returns from inside the try, and only
     * the exception path reaches the close.
     */
    public long insertVideo(VideoItem videoItem) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_VIDEO_PATH, videoItem.path);
            contentValues.put(COLUMN_VIDEO_TITLE, videoItem.title);
            contentValues.put(COLUMN_VIDEO_DURATION,videoItem.duration);
            contentValues.put(COLUMN_VIDEO_SIZE, videoItem.size);
            contentValues.put(COLUMN_VIDEO_CREATE_AT,Calendar.getInstance().getTimeInMillis());
            contentValues.put(COLUMN_VIDEO_RESOLUTION,videoItem.resolution);
            return database.insert(TABLE_VIDEO, null, contentValues);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebugWithTag("ExoPlayerLib", "Error while trying to add call to database");
        }
        try {
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns -1 when id is 0 or no draft row has that id. Otherwise it deletes the draft's
     * temporary images and then its row, returning the number of rows deleted, or -1 if the delete
     * throws. Each of the three getDraft calls scans the whole draft table again.
     */
    public int deleteDraft(Context context ,int id) {
        DebugLog.logDebug("xxx delete draft");
        DraftItem draftItem = getDraft(id);
        if (id == 0 || draftItem==null) {
            return -1;
        } else {
            String draftImagesPath = getDraft(id).imageTransition;
            String draftMusicPath = getDraft(id).music;

            Gson gson = new Gson();

            // Define the type for deserialization
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();

            // Deserialize the JSON string into a List<String>
            List<String> listDraftImagePath = gson.fromJson(draftImagesPath, listType);
            // Only images under the app's temporary folder are removed from disk. For example, if
            // the temp folder were /x/tmp, then /x/tmp/a.jpg is deleted while a path elsewhere,
            // such as a gallery photo, is left alone.
            String pathTemp = MediaUtils.getTempDir(context);

            for (String path : listDraftImagePath) {
                if (path.startsWith(pathTemp)) {
                    File photoFolder = new File(path);
                    if (photoFolder.exists()) {
                        DebugLog.logDebug("xxx photoFolder: delete iamge path: " + path);
                        photoFolder.delete();
                    }
                }
            }

            // The id is bound as a ? argument, so it reaches SQLite as a string value, which the
            // integer primary key comparison still matches.
            SQLiteDatabase database = this.getWritableDatabase();
            int rowDeleted = -1;
            try {
                String selection = COLUMN_ID + "=?";
                String[] selectionArgs = new String[]{String.valueOf(id)};
                rowDeleted = database.delete(TABLE_DRAFT, selection, selectionArgs);
            } catch (Exception e) {
                DebugLog.logDebugWithTag("ExoPlayerLib", "Error while trying to updateImage call from database");
            }
            try {
                database.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowDeleted;
        }
    }

    /**
     * Returns the number of rows removed: 1 for an existing id, 0 when none matches, or -1 if the
     * delete throws. The database is closed in every case.
     */
    public int deleteImage(int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        int rowDeleted = -1;
        try {
            String selection = COLUMN_ID + "=?";
            String[] selectionArgs = {String.valueOf(id)};

            rowDeleted = database.delete(TABLE_IMAGE, selection, selectionArgs);

        } catch (Exception e) {
            DebugLog.logDebugWithTag("ExoPlayerLib", "Error while trying to updateImage call from database");
        }
        try {
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowDeleted;
    }


    /**
     * Same as deleteImage but for the video table. getVideos calls it once for each missing file,
     * and each call reopens and then closes the database.
     */
    public int deleteVideo(int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        int rowDeleted = -1;
        try {
            String selection = COLUMN_ID + "=?";
            String[] selectionArgs = {String.valueOf(id)};
            rowDeleted = database.delete(TABLE_VIDEO, selection, selectionArgs);
        } catch (Exception e) {
            DebugLog.logDebugWithTag("ExoPlayerLib", "Error while trying to updateImage call from database");
        }
        try {
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowDeleted;
    }

    /**
     * Deletes by the item's id exactly as deleteVideo does, giving the same 1, 0 or -1, widened to
     * long.
     */
    public long deleteVideoRecord(VideoItem videoItem) {
        SQLiteDatabase database = this.getWritableDatabase();
        int rowDeleted = -1;
        try {
            String selection = COLUMN_ID + "=?";
            String[] selectionArgs = {String.valueOf(videoItem.id)};
            rowDeleted = database.delete(TABLE_VIDEO, selection, selectionArgs);
        } catch (Exception e) {
            DebugLog.logDebugWithTag("ExoPlayerLib", "Error while trying to updateImage call from database");
        }
        try {
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowDeleted;
    }

    /**
     * Lists every draft, newest create_at first; an empty table gives an empty list. A failure
     * while querying or mapping rows is caught by the inner handler and returns the drafts
     * collected so far. A failure to open the database is caught by the outer handler, which
     * resets the helper and returns an empty list.
     */
    public List<DraftItem> getDrafts() {
        List<DraftItem> drafts = new ArrayList<>();
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            try {
                Cursor cursor = database.query(TABLE_DRAFT, null, null, null, null, null, COLUMN_CREATE_AT + " DESC");
                if (cursor.moveToFirst()) {
                    do {
                        drafts.add(toDraft(cursor));
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.close();
            instance = null;
        }
        return drafts;
    }

    /**
     * Lists saved videos, newest video_create_at first, keeping only those whose file is still on
     * disk. The error handling is the same as in getDrafts: a failure inside the query loop keeps
     * the videos gathered so far, and a failure to open resets the shared helper.
     */
    public List<VideoItem> getVideos() {
        List<VideoItem> videos = new ArrayList<>();
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            try {
                Cursor cursor = database.query(TABLE_VIDEO, null, null, null, null, null, COLUMN_VIDEO_CREATE_AT + " DESC");
                // Rows whose video file no longer exists on disk are deleted once the list is
                // read, so the result lists only files that are present.
                List<Integer> missingIds = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        DebugLog.logDebug("xxx 1221459460360lkgsjkfgkjs ");
                        VideoItem videoItem = toVideo(cursor);
                        if (videoItem != null) {
                            File file = new File(videoItem.path);
                            if (file.exists()) videos.add(videoItem);
                            else {
                                // deleteVideo closes the database, so the row is deleted only
                                // after this cursor is closed.
                                missingIds.add(videoItem.id);
                            }

                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                }
                // Each removal here reopens and closes the database. Because the cursor has
                // already been closed above, this does not cut off the loop that collected the
                // ids.
                for (int missingId : missingIds) {
                    deleteVideo(missingId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.close();
            instance = null;
        }
        return videos;
    }

    /**
     * Runs only when the database file does not exist yet, and creates all three tables. Errors
     * are printed rather than rethrown, so SQLiteOpenHelper still records the version even if a
     * table was not created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(createDraftSql);
            db.execSQL(createVideoSql);
            db.execSQL(createImageSql);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Handles only version 1, adding frame_path to the draft table. A version-2 file needs no
     * change, since it was created with that column.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE " + TABLE_DRAFT + " ADD COLUMN " + COLUMN_FRAME_PATH + " TEXT");
        }
    }

    /**
     * Walks every draft row and compares ids in Java rather than with a WHERE clause. It returns
     * the first row whose id matches, or null when none matches or an error occurs. Each row is
     * mapped through toDraft before the comparison.
     */
    public DraftItem getDraft(int id) {
        try {
            SQLiteDatabase database = this.getReadableDatabase();
            try {
                Cursor cursor = database.query(TABLE_DRAFT, null, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        DraftItem draftItem = toDraft(cursor);
                        if (draftItem.id == id) {
                            cursor.close();
                            return draftItem;
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.close();
            instance = null;
        }
        return null;
    }

    /**
     * Maps the current row to a VideoItem through its seven-argument constructor, looking up each
     * column by name. Unlike toDraft, this method is public and sets the id through the
     * constructor.
     */
    @SuppressLint("Range")
    public VideoItem toVideo(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        String path = cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_PATH));
        String title = cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_TITLE));
        long duration = cursor.getLong(cursor.getColumnIndex(COLUMN_VIDEO_DURATION));
        long size = cursor.getLong(cursor.getColumnIndex(COLUMN_VIDEO_SIZE));
        long createAt = cursor.getLong(cursor.getColumnIndex(COLUMN_VIDEO_CREATE_AT));
        String resolution = cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_RESOLUTION));
        VideoItem videoItem = new VideoItem(id, path, title, duration, size, createAt, resolution);
        return videoItem;
    }

    /**
     * Overwrites every stored column of the row whose id equals draft.id, including create_at, so
     * the order in getDrafts follows whatever time the caller put on the item. It returns the
     * number of rows changed (0 when the id is absent), or -1 if an exception is thrown.
     */
    public long updateDraft(DraftItem draft) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_THEME, draft.theme);
            contentValues.put(COLUMN_DURATION, draft.duration);
            contentValues.put(COLUMN_MUSIC, draft.music);
            contentValues.put(COLUMN_MUSIC_TITLE, draft.musicTitle);
            contentValues.put(COLUMN_FRAME, draft.frame);
            contentValues.put(COLUMN_FRAME_PATH, draft.framePath);
            contentValues.put(COLUMN_EFFECT, draft.effect);
            contentValues.put(COLUMN_IMAGE_PREVIEW, draft.imagePreview);
            contentValues.put(COLUMN_IMAGE_TRANSITION, draft.imageTransition);
            contentValues.put(COLUMN_CREATE_AT, draft.createAt);
            contentValues.put(COLUMN_ALPHA_EFFECT, draft.alphaEffect);
            contentValues.put(COLUMN_MUSIC_DURATION, draft.musicDuration);

            String selection = COLUMN_ID + "=?";
            String[] selectionArgs = {String.valueOf(draft.id)};
            long res = database.update(TABLE_DRAFT, contentValues, selection, selectionArgs);

            try {
                database.close();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebugWithTag("ExoPlayerLib", "Error while trying to add call to database");
        }
        return -1;
    }

    /**
     * Changes only the path and title. Duration, size, creation time and resolution keep their
     * stored values. The update count is returned from inside the try, so the close below runs
     * only after an exception.
     */
    public long updateVideo(VideoItem videoItem) {
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_VIDEO_PATH, videoItem.path);
            contentValues.put(COLUMN_VIDEO_TITLE, videoItem.title);

            String selection = COLUMN_ID + "=?";
            String[] selectionArgs = {String.valueOf(videoItem.id)};
            return database.update(
                    TABLE_VIDEO,
                    contentValues,
                    selection,
                    selectionArgs
            );
        }catch (Exception e) {
            e.printStackTrace();
            DebugLog.logDebugWithTag("ExoPlayerLib", "Error while trying to add call to database");
        }try {
            database.close();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
