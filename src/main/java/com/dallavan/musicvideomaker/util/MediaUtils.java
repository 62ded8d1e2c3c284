/*
 * Static Android media helpers that read the MediaStore into the app's image, album, audio and
 * video models, register or rename produced videos in the MediaStore, pick storage directories,
 * and format sizes, durations and file names. The class has no fields, so methods share no state
 * and can be called in any order. isScopedStorageEnabled (API 30 and above) is the switch that
 * several methods use: directory getters choose app-specific folders instead of folders under the
 * external storage root, and addVideoToMediaStore sends a scanner broadcast instead of writing
 * rows itself. getVideoDuration reads duration from the file through MediaMetadataRetriever, and
 * the MediaStore readers use it when the stored duration is missing or too short.
 */
package com.dallavan.musicvideomaker.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.dallavan.core.ads.AdManager;
import com.dallavan.musicvideomaker.model.Album;
import com.dallavan.musicvideomaker.model.AudioTrack;
import com.dallavan.musicvideomaker.model.ImageItem;
import com.dallavan.musicvideomaker.model.VideoItem2;
import com.videochallenge.videophotogrid.piccollage.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import data.ProjectManager;

public class MediaUtils {

    /**
     * Picks the largest power of the unit not above bytes and scales to one decimal, e.g. 1536
     * with si false gives exp 1, prefix "Ki" and "1.5 KiB", while 1500 with si true gives "1.5
     * kB"; anything below the unit, including negatives, comes back as plain "N B". String.format
     * uses the default locale, so the decimal mark may be a comma.
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp is the floor of log base unit of bytes and is at least 1 here, so charAt(exp - 1)
        // indexes the prefix string from its first letter.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Rewrites the title, path and display name of the video row whose _data equals the absolute
     * form of old_name; a relative old_name is resolved against the process working directory. Any
     * exception from the update is printed and swallowed, so the caller gets no signal of failure.
     */
    public static void updateMediaRecord(String old_name, String new_name, Context context, String new_path) {
        String where;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{old_name}, null);
        ContentValues values = new ContentValues();
        values.put("title", new_name);
        values.put("_data", new_path);
        values.put("_display_name", new File(new_path).getName());
        File file = new File(old_name);
        where = "_data = ?";
        try {
            resolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, where, new String[]{file.getAbsolutePath()});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null)
            cursor.close();
    }

    /**
     * When AdManager has no instance this does nothing, so it can be called before the ad system
     * is set up.
     */
    public static void showAd(Activity activity) {
        if (AdManager.getInstance() != null) {
            AdManager.getInstance().showInterstitial(activity);
        }
    }

    /**
     * Copies the raw resource id into the music directory under AppPaths.DEFAULT_MUSIC_FILE and
     * returns true on success. An existing copy is deleted first so the file is always rewritten
     * from the resource, and try-with-resources closes both streams on every path.
     */
    public static boolean copyDefaultMusic(Context context, int id) {
        String dir = getMusicDir(context);
        File folder = new File(dir);
        if (!folder.exists())
            folder.mkdirs();
        File wFile = new File(dir, AppPaths.DEFAULT_MUSIC_FILE);
        if (wFile.exists())
            wFile.delete();
        try (InputStream in = context.getResources()
                    .openRawResource(id);
             FileOutputStream out = new FileOutputStream(wFile)) {
            byte[] buff = new byte[1024];
            int read = 0;
            // read returns -1 at end of stream, and a 1024-byte buffer never yields 0, so the loop
            // stops exactly at the end.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } catch (FileNotFoundException e) {
            DebugLog.logDebug("xxx created: exception notfound");
            e.printStackTrace();
            // A failure after the output file was opened can leave a partial file in place; the
            // caller only sees false.
            return false;
        } catch (IOException e) {
            DebugLog.logDebug("xxx created: exception io");

            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns false only when the file does not exist; otherwise it returns true without checking
     * the result of the scan, insert or update. On API 30 and above it only asks the media scanner
     * to index the file, and below that it writes the row itself.
     */
    public static boolean addVideoToMediaStore(Context context, String videoFilePath, String videoName,
                                               String videoResolution, long videoDuration) {
        File videoFile = new File(videoFilePath);

        if (!videoFile.exists()) {
            return false;
        }

        if (isScopedStorageEnabled()) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoFilePath))));
        } else {
            // A duration of 0 means the caller did not know it, so it is read from the file; if
            // that read fails getVideoDuration gives -1 and that value is stored.
            if (videoDuration == 0) {
                videoDuration = getVideoDuration(videoFilePath);
            }
            ContentValues values = new ContentValues();

            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/*");
            values.put(MediaStore.Video.VideoColumns.SIZE, new File(videoFilePath).length());
            values.put(MediaStore.Video.VideoColumns.TITLE, videoName);
            values.put(MediaStore.Video.VideoColumns.DATA, videoFilePath);
            values.put(MediaStore.Video.VideoColumns.DURATION, videoDuration);
            values.put(MediaStore.Video.VideoColumns.RESOLUTION, videoResolution);
            // The date columns are in seconds.
            long time = Calendar.getInstance().getTimeInMillis() / 1000;

            // Date values are stored as strings of whole seconds, e.g. 1,234,567 ms becomes
            // "1234".
            values.put(MediaStore.Video.VideoColumns.DATE_ADDED, "" + time);
            values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, "" + time);
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Video.Media.DATA + " = ?", new String[]{ videoFilePath }, null);
            // A row already indexed under this path is updated in place, so saving over an
            // existing file does not create a duplicate entry.
            if (cursor != null && cursor.getCount() > 0) {
                // update media store
                cr.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values,
                        MediaStore.Video.Media.DATA + " = ?", new String[]{ videoFilePath });
                cursor.close();
            } else {
                // insert
                cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                // The broadcast after insert lets the scanner fill in columns not set above.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoFilePath))));
            }
        }

        return true;
    }

    /**
     * Returns silently when the activity, its focused view, that view's window token or the input
     * service is missing, so it can be called at any point in the lifecycle.
     */
    public static void hideKeyboard(FragmentActivity mActivity) {
        if (mActivity == null) {
            return;
        }
        if (mActivity.getCurrentFocus() == null || mActivity.getCurrentFocus().getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Formats as [h:]mm:ss.t where t is the tenths digit, e.g. 83456 ms gives sec 23, min 1, hour
     * 0 and t 4, so "01:23.4", and 3723456 ms gives "1:02:03.4". Hours are never padded.
     */
    public static String formatDurationWithMillis(long mduration){
        long sec = (mduration / 1000) % 60;
        long min = (mduration / (60 * 1000)) % 60;
        long hour = mduration / (60 * 60 * 1000);
        // Dividing by 10 gives hundredths, % 100 keeps the last two, and the final / 10 keeps the
        // tenths, e.g. 83456 becomes 8345, then 45, then 4.
        String ms = mduration / 10 % 100/10 + "";

        String ssec = sec < 10 ? "0" + sec : "" + sec;
        String smin = min < 10 ? "0" + min : "" + min;
        String shour = hour + "";

        if (hour > 0) {
            return shour + ":" + smin + ":" + ssec +"."+ ms;
        } else {
            return smin + ":" + ssec +"."+ ms;
        }
    }

    /**
     * Deletes from the Files collection, which spans all media types, every row whose _data equals
     * path; only the index entry is removed, the file on disk is untouched.
     */
    public static void deleteFromMediaStore(Context context, String path) {
        // The Images DATA constant is the shared "_data" column, so the match works for any media
        // type in the Files collection.
        String where = MediaStore.Images.Media.DATA + "=?";
        String[] selectionArgs = new String[]{path};

        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");

        contentResolver.delete(uri, where, selectionArgs);
    }

    /**
     * Deletes files of the items ProjectManager returns whose path begins with the image
     * directory, leaving items stored elsewhere alone, then asks MediaHelper to refresh the media
     * index.
     */
    public static void deleteLocalVideos(Context context) {
        // getImageDir also creates the folder if it is missing.
        String dir = getImageDir(context);
        for (ImageItem img :
                ProjectManager.getInstance().getAll()) {
            if (img.path.startsWith(dir)) {
                File file = new File(img.path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        MediaHelper.refreshMedia(context, null);
    }

    /**
     * Keeps items whose lower-cased, accent-stripped name contains the lower-cased,
     * accent-stripped query; the input list is not changed. An empty query matches every item,
     * since every string contains the empty string.
     */
    public static List<VideoItem2> filterByName(List<VideoItem2> oldList, String name) {
        name = StringUtils.removeAccents(name.toLowerCase());
        List<VideoItem2> list = new ArrayList<>();
        for (VideoItem2 s : oldList) {
            if (StringUtils.removeAccents(s.getName().toLowerCase()).contains(name)) {
                list.add(s);
            }
        }
        return list;
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long duration) {
        if (duration % 1000 > 500) duration += 1000;
        long seconds = (duration / 1000) % 60;
        long minutes = (duration / (60 * 1000)) % 60;
        long hours = duration / (60 * 60 * 1000);

        String ssec = seconds < 10 ? "0" + seconds : "" + seconds;
        String smin = minutes < 10 ? "0" + minutes : "" + minutes;
        String shour = hours + "";

        if (hours > 0) {
            // A negative duration makes seconds negative, and this shows the seconds as "00"
            // instead of a minus sign.
            if (seconds < 0) {
                ssec = "00";
            }
            return shour + ":" + smin + ":" + ssec;
        } else {
            if (seconds < 0) {
                ssec = "00";
            }
            return smin + ":" + ssec;
        }
    }

    /**
     * Builds "Audio_" plus the current local time as year_month_day_hour_minute_second; Locale.US
     * keeps the digits ASCII. Two calls within the same second return the same name.
     */
    public static String createAudioFileName() {
        String filename = String.format("Audio_%s", new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date()));
        return filename;
    }

    /**
     * Same pattern as the audio name with a "Video_" prefix, so it also repeats within one second.
     */
    public static String createVideoFileName() {
        String filename = String.format("Video_%s", new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date()));
        return filename;
    }

    /**
     * Reads all images newest first, drops files that no longer exist and any whose MIME type is
     * not an image or is a GIF, and groups the rest by parent folder into albums. The folder
     * albums are sorted with Album.AlbumComparator and a synthetic album holding every kept image
     * is put at index 0. An unavailable cursor or no kept images gives an empty list.
     */
    public static List<Album> getImageAlbums(Context context) {
        List<Album> albums = new ArrayList<>();
        Map<String, Album> albumsHashMap = new HashMap<>();

        List<ImageItem> listImageAlls = new ArrayList<>();
        Uri images;
        // From API 29 the external volume is addressed through getContentUri; older versions use
        // the fixed external URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            images = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        final String[] projection =
                {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        // The sort key uses the Video constant, but it names the same "date_modified" column that
        // image rows have.
        Cursor cursor = context.getContentResolver().query(images,
                projection, // Which columns to return
                null,       // Return all rows
                null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) return albums;
        int idCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
        int dataCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        int dateCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
        while (cursor.moveToNext()) {
            String path = cursor.getString(dataCol);
            File f = new File(path);
            if (!f.exists()) {
                continue;
            }
            String mimetype = PathUtils.getMimeType(path, "image/*");
            if (mimetype == null) continue;
            if (!mimetype.contains("image") || mimetype.contains("gif")) {
                continue;
            }
            ImageItem item = new ImageItem(cursor.getInt(idCol),
                    path);

            String albumPath = f.getParent();
            Album album = albumsHashMap.get(albumPath);
            // The first image seen in a folder creates its album; "Unknown" stands in when the
            // folder has no parent or an empty name.
            if (album == null) {
                String albumName = "Unknown";
                if (f.getParentFile() != null) {
                    albumName = f.getParentFile().getName();
                }
                if (TextUtils.isEmpty(albumName)) {
                    albumName = "Unknown";
                }
                // Because rows arrive newest-modified first, each album's dateAdded is the
                // DATE_ADDED of that folder's most recently modified image.
                long lastModified = cursor.getLong(dateCol);
                album = new Album(albumName, albumPath);
                album.items.add(item);
                album.dateAdded = lastModified;
                albumsHashMap.put(albumPath, album);
            } else {
                album.items.add(item);
            }
            listImageAlls.add(item);
        }
        cursor.close();
        // Returning here also protects listImageAlls.get(0) below, which needs at least one image.
        if (listImageAlls.isEmpty()) {
            return albums;
        }
        for (Map.Entry<String, Album> stringAlbumEntry : albumsHashMap.entrySet()) {
            albums.add(stringAlbumEntry.getValue());
        }

        Collections.sort(albums, new Album.AlbumComparator());
        // The all-images album takes its name from the all_album string and its path from the
        // newest kept image.
        Album albumAll = new Album(context.getString(R.string.all_album), listImageAlls.get(0).path);
        albumAll.items = listImageAlls;
        albums.add(0, albumAll);
        return albums;
    }

    /**
     * Reads all audio newest-modified first and builds an AudioTrack for each existing file that
     * passes the extension filter and lasts more than one second. Missing titles and artists
     * become "Unknown"; an unavailable or empty cursor gives an empty list.
     */
    public static List<AudioTrack> getAudioTracks(Context context) {
        List<AudioTrack> list = new ArrayList<>();
        String[] projection = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION,
        };

        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        AudioTrack track;
        Cursor cursor = context.getContentResolver().query(uri,
                projection,
                null,
                null,
                "date_modified DESC"
        );
        if (cursor != null && cursor.moveToFirst()) {
            int idCol = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int nameCol = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int pathCol = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int durationCol = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            int artistCol = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int albumCol = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            do {
                long id = cursor.getLong(idCol);
                String name = cursor.getString(nameCol);
                String artist = cursor.getString(artistCol);
                String path = cursor.getString(pathCol);
                long idAlbum = cursor.getLong(albumCol);
                long duration = cursor.getLong(durationCol);
                // continue inside a do-while jumps to the moveToNext condition, so skipped rows
                // still advance the cursor.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                // endsWith is case-sensitive, so these checks exclude ".m4a" but not ".M4A".
                if (path.endsWith(".amr") || path.endsWith(".ape") || path.endsWith(".ac3") ||
                        path.endsWith(".webm") || path.endsWith(".m4a") || path.endsWith(".m4v")
                ) {
                    continue;
                }
                if (name == null || TextUtils.isEmpty(name)) {
                    name = "Unknown";
                }
                if (TextUtils.isEmpty(artist)) {
                    artist = "Unknown";
                }
                // A stored duration of one second or less is re-read from the file; if that read
                // fails it returns -1 and the track is dropped by the next check.
                if (duration <= 1000) {
                    duration = getVideoDuration(path);
                }

                if (duration > 1000) {
                    track = new AudioTrack(id, name, path, artist, duration, idAlbum);
                    list.add(track);
                }

            } while (cursor.moveToNext());
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the app folder under DCIM on API 30 and above, or under the external storage root
     * below that, creating it first if needed. The path is returned whether or not mkdirs
     * succeeds.
     */
    public static String getMvMakerDir() {
        File f = null;
        if (isScopedStorageEnabled()) {
            f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppPaths.APP_FOLDER_NAME);
        } else {
            f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), AppPaths.APP_FOLDER_NAME);
        }
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    /**
     * Uses the app-specific Pictures folder on every API level and falls back to internal cache
     * when getExternalFilesDir returns null because external storage is unavailable.
     */
    public static String getPictureCacheDir(Context context) {
        File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (file == null) {
            file = context.getCacheDir();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * On API 30 and above returns the app-specific Music folder, falling back to internal cache,
     * and below that a MUSIC_FOLDER under the external root; copyDefaultMusic writes its file
     * here.
     */
    public static String getMusicDir(Context context) {
        File file = null;
        if (isScopedStorageEnabled()) {
            file = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (file == null) {
                file = context.getCacheDir();
            }
        } else {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), AppPaths.MUSIC_FOLDER);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * App-specific "temp" folder, falling back to internal cache when external storage is
     * unavailable, created if missing.
     */
    public static String getTempDir(Context context) {
        File file = context.getExternalFilesDir("temp");
        if (file == null) {
            file = context.getCacheDir();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns the text after the last dot with a leading dot, e.g. "/a/clip.v2.mov" gives ".mov"
     * and "name." gives ".". No dot gives ".mp4", and a null path throws inside the try and also
     * ends at ".mp4".
     */
    public static String getExtension(String path) {
        try {
            int dotIndex = path.lastIndexOf(".");
            if (dotIndex == -1) return ".mp4";
            String extension = path.substring(dotIndex + 1);
            return "." + extension;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ".mp4";
    }

    /**
     * Returns the container's duration in milliseconds, or -1 when the source cannot be opened or
     * has no duration, since parseInt on a missing value throws and is caught. Callers also use it
     * for audio files.
     */
    public static int getVideoDuration(String url) {
        int interval = -1;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            interval = Integer.parseInt(duration);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path; an IOException from release is rethrown
                // unchecked.
                retriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return interval;
    }

    /**
     * On API 30 and above returns the app-specific Pictures folder, falling back to internal
     * cache, and below that PHOTO_EDIT_FOLDER under the external root, creating it if missing.
     * deleteLocalVideos treats files under this folder as its own.
     */
    public static String getImageDir(Context context) {
        File file = null;
        if (isScopedStorageEnabled()) {
            file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (file == null) {
                file = context.getCacheDir();
            }
        } else {
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), AppPaths.PHOTO_EDIT_FOLDER);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Scans every video row, since the query has no selection, for one whose _data equals path
     * exactly and whose duration is positive, and builds a VideoItem2 with its MIME type from it.
     * When no row matches, the returned item is the placeholder set up at the start, whose empty
     * path signals no match.
     */
    public static VideoItem2 findVideoByPath(Context context, String path) {
        VideoItem2 video = new VideoItem2();
        video.setPath("");
        final String[] mProjections = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.ARTIST,
                MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.RESOLUTION, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.MIME_TYPE
        };

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor mCursor = context.getContentResolver().query(uri,
                mProjections, null, null, null);
        if (mCursor != null && mCursor.moveToNext()) {
            int idCol = mCursor.getColumnIndex(MediaStore.Video.Media._ID);
            int nameCol = mCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int pathCol = mCursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int durationCol = mCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int resolutionCol = mCursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            int sizeCol = mCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
            int dateCol = mCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
            int mimeCol = mCursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
            while (true) {
                String id = mCursor.getString(idCol);
                String name = mCursor.getString(nameCol);
                String vpath = mCursor.getString(pathCol);
                long duration = mCursor.getLong(durationCol);
                String resolution = mCursor.getString(resolutionCol);
                long size = mCursor.getLong(sizeCol);
                long dateMillis = mCursor.getLong(dateCol);
                String mimeType = mCursor.getString(mimeCol);

                // These are substring checks, so a path containing one of the listed extensions
                // anywhere, including in a folder name, is skipped.
                if (vpath == null || !path.equals(vpath) || duration <= 0 || vpath.contains(".mpg") || vpath.contains(".webm") ||
                        vpath.contains(".flv") || vpath.contains(".mpeg") || vpath.contains(".wmv")) {
                    // The cursor only advances on a skipped row; a match breaks out at once, so
                    // only the first matching row is used.
                    if (!mCursor.moveToNext()) {
                        break;
                    }
                } else {
                    if (name == null) {
                        name = "";
                    }
                    if (resolution == null) {
                        resolution = "";
                    }
                    // DATE_ADDED is in seconds and the item takes milliseconds as a string, e.g.
                    // 1500 becomes "1500000".
                    dateMillis *= 1000;
                    video = new VideoItem2(id, name, duration, vpath, resolution, size, dateMillis + "");
                    video.setMimeType(mimeType);
                    break;
                }
            }
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return video;
    }

    public static String getExtensionWithDot(String path) {
        try {
            int dotIndex = path.lastIndexOf(".");
            if (dotIndex == -1) return ".mp4";
            String extension = path.substring(dotIndex + 1);
            return "." + extension;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ".mp4";
    }

    /**
     * Reads all videos newest-modified first and keeps those with a path and a duration over one
     * second. With onlyMp4 it keeps only paths ending in .mp4 in any case; otherwise it drops a
     * fixed set of extensions and keeps the rest. An unavailable or empty cursor gives an empty
     * list.
     */
    public static List<VideoItem2> getVideoList(Context context, int limit, boolean onlyMp4) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        final String[] mProjections = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA, MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.MIME_TYPE
        };

        List<VideoItem2> list = new ArrayList<>();
        Cursor mCursor = context.getContentResolver().query(uri, mProjections, null, null,
                "date_modified DESC");
        if (mCursor != null && mCursor.moveToNext()) {
            int idCol = mCursor.getColumnIndex(MediaStore.Video.Media._ID);
            int nameCol = mCursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
            int pathCol = mCursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int durationCol = mCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int resolutionCol = mCursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
            int sizeCol = mCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
            int dateCol = mCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
            while (true) {
                // An exception while reading one row is printed and that row is skipped, and the
                // finally block still moves to the next row.
                try {
                    String id = mCursor.getString(idCol);
                    long size = mCursor.getLong(sizeCol);
                    String path = mCursor.getString(pathCol);
                    String name = mCursor.getString(nameCol);
                    long duration = mCursor.getLong(durationCol);
                    String resolution = mCursor.getString(resolutionCol);
                    long dateMillis = mCursor.getLong(dateCol);

                    if (name == null) {
                        name = "";
                    }
                    if (resolution == null) {
                        resolution = "";
                    }
                    if (onlyMp4) {
                        if (path != null && duration > 1000) {
                            // toLowerCase makes the match case-insensitive, so "CLIP.MP4" is kept.
                            if (path.toLowerCase().endsWith(".mp4")) {
                                list.add(new VideoItem2(id, name, duration, path, resolution, size, dateMillis * 1000 + ""));
                            } else {
                                continue;
                            }
                        }
                    } else {
                        if (path != null && duration > 1000) {
                            if (path.toLowerCase().endsWith(".mpg")) {
                                continue;
                            }
                            if (path.toLowerCase().endsWith(".webm")) {
                                continue;
                            }

                            if (path.toLowerCase().endsWith(".flv")) {
                                continue;
                            }
                            if (path.toLowerCase().endsWith(".mpeg")) {
                                continue;
                            }
                            if (path.toLowerCase().endsWith(".wmv")) {
                                continue;
                            }
                            if (path.toLowerCase().endsWith(".mts")) {
                                continue;
                            }
                            if (path.toLowerCase().endsWith(".mkv")) {
                                continue;
                            }
                            if (path.toLowerCase().endsWith(".ts")) {
                                continue;
                            }
                            if (path.toLowerCase().endsWith(".m4v")) {
                                continue;
                            }
                            if (path.toLowerCase().endsWith(".asf")) {
                                continue;
                            }
                            list.add(new VideoItem2(id, name, duration, path, resolution, size, dateMillis * 1000 + ""));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // advances the cursor on every path, including continue
                    if (!mCursor.moveToNext()) {
                        break;
                    }
                }
            }
        }

        if (mCursor != null) {
            mCursor.close();
        }
        return list;
    }

    /**
     * Reports whether the system has an active network marked connected; this does not prove that
     * any remote host can be reached, which isOnline checks.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    public static boolean isOnline() {
        try {

            Socket sock = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(System.getProperty("online.check.host", "8.8.8.8"), 53);

            sock.connect(socketAddress, 10000);
            sock.close();
            return true;
        } catch (IOException e) {
            return false;
        } catch (OutOfMemoryError e) {
            return false;
        }
    }

    /**
     * True as soon as n contains any entry of StringUtils.INVALID_FILE_CHARS as a substring, false
     * when none match.
     */
    public static boolean containsExcludedKeyword(String n) {
        for (String s : StringUtils.INVALID_FILE_CHARS) {
            if (n.contains(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses Android's DateFormat pattern syntax and the device's default time zone.
     */
    public static String formatDate(String format, long timeMillis) {
        return DateFormat.format(format, timeMillis).toString();
    }

    /**
     * True from API 30 (Android 11); the directory getters and addVideoToMediaStore branch on
     * this.
     */
    public static boolean isScopedStorageEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
