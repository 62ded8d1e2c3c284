/*
 * Stand-in for the device's media provider (authority "media"), which Robolectric does not have.
 * It keeps the images, videos and audio of external storage in a small SQLite database: the files
 * there when it starts, each file that a media-scan broadcast names, and the rows that the app
 * inserts; it applies the app's queries, updates and deletes to them. Durations and video sizes
 * are read with Debian's ffprobe. The launcher and the tests register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package host;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] TABLES = {"images", "video", "audio"};
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                for (String t : TABLES) {
                    d.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                            + " title TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER,"
                            + " date_modified INTEGER, duration INTEGER, resolution TEXT, width INTEGER,"
                            + " height INTEGER, artist TEXT, album TEXT, album_id INTEGER)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int o, int n) {
            }
        }.getWritableDatabase();
        scanTree(Environment.getExternalStorageDirectory());
        getContext().getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() != null) scanFile(new File(intent.getData().getPath()));
            }
        }, scanFilter(), Context.RECEIVER_EXPORTED);
        return true;
    }

    private static IntentFilter scanFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        return filter;
    }

    private void scanTree(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) scanTree(f);
            else scanFile(f);
        }
    }

    /** Adds or refreshes the row of one file, in the table that its extension names. */
    private void scanFile(File f) {
        String name = f.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String table = ext.matches("jpe?g|png|gif|webp") ? "images" : ext.matches("mp4|mkv|mov|avi|3gp|webm") ? "video"
                : ext.matches("mp3|m4a|aac|wav|ogg|flac") ? "audio" : null;
        if (table == null || !f.isFile()) return;
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        v.put("_display_name", name);
        v.put("mime_type", (table.equals("images") ? "image/" : table.equals("video") ? "video/" : "audio/")
                + (ext.equals("jpg") ? "jpeg" : ext.equals("mp3") ? "mpeg" : ext));
        v.put("_size", f.length());
        v.put("date_added", f.lastModified() / 1000);
        v.put("date_modified", f.lastModified() / 1000);
        if (!table.equals("images")) probe(f, v);
        db.insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Duration in ms and, for a video, its size, as ffprobe reports them. */
    static void probe(File f, ContentValues v) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=width,height",
                    "-of", "default=nw=1", f.getAbsolutePath()).redirectErrorStream(true).start();
            BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line; (line = r.readLine()) != null; ) {
                String[] kv = line.split("=", 2);
                if (kv.length < 2 || kv[1].equals("N/A")) continue;
                if (kv[0].equals("duration")) v.put("duration", (long) (Double.parseDouble(kv[1]) * 1000));
                if (kv[0].equals("width") || kv[0].equals("height")) v.put(kv[0], Integer.parseInt(kv[1]));
            }
            p.waitFor();
            if (v.containsKey("width")) v.put("resolution", v.getAsInteger("width") + "x" + v.getAsInteger("height"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** content://media/external/{images,video,audio}/media, or external/file for all three. */
    private static String table(Uri uri) {
        // This stub never reads the volume segment, so internal and external URIs share the same
        // three tables, while the platform's media provider keeps the internal volume apart.
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        return kind.equals("file") ? null : kind;
    }

    /**
     * This stub never reads a row id appended to the URI, and neither do update and delete, so a
     * URI for one item reaches every row of its table that the selection matches; the platform's
     * media provider limits such a call to that one item.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = table(uri);
        if (table == null) {
            table = "(SELECT * FROM images UNION ALL SELECT * FROM video UNION ALL SELECT * FROM audio)";
        }
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if (table(uri) != null) return db.delete(table(uri), selection, args);
        int n = 0;
        for (String t : TABLES) n += db.delete(t, selection, args);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub, where the platform's media provider answers with a MIME type
        // for its URIs.
        return null;
    }
}
