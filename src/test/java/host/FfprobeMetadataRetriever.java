/*
 * Stand-in for the device's media decoder behind MediaMetadataRetriever and MediaPlayer: Robolectric
 * answers no metadata for real files, so duration and video size are read with Debian's ffprobe, as
 * MediaStoreProvider reads them.
 */
package host;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaMetadataRetriever.class)
public class FfprobeMetadataRetriever {
    /**
     * Only the path is kept, so every extractMetadata call probes the file again.
     */
    private String path;

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        path = uri.getPath();
        // A content address is resolved to its file through the _data column; if there is no row,
        // the address's own path stays.
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                if (c != null && c.moveToFirst()) path = c.getString(0);
            }
        }
    }

    @Implementation
    protected String extractMetadata(int key) {
        String entry = key == MediaMetadataRetriever.METADATA_KEY_DURATION ? "duration"
                : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? "width"
                : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT ? "height" : null;
        // Keys other than duration, width and height give null, as does a retriever with no
        // source.
        if (entry == null || path == null) return null;
        ContentValues values = new ContentValues();
        MediaStoreProvider.probe(new File(path), values);
        return values.getAsString(entry);
    }

    @Implementation
    protected void release() {
    }

    /** The media player's length of a data source (a path, a file:// or content:// address); none if unreadable. */
    public static ShadowMediaPlayer.MediaInfo mediaInfo(Context context, DataSource source) {
        // DataSource keeps its string in the private field dataSource, which is read here by
        // reflection.
        String s = ReflectionHelpers.getField(source, "dataSource");
        Uri uri = Uri.parse(s);
        FfprobeMetadataRetriever retriever = new FfprobeMetadataRetriever();
        if (uri.getScheme() == null) retriever.setDataSource(s);
        else retriever.setDataSource(context, uri);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // MediaInfo takes the duration and a preparation delay of 0; parseInt throws if the probe
        // gives a non-integer.
        return duration == null ? null : new ShadowMediaPlayer.MediaInfo(Integer.parseInt(duration), 0);
    }
}
