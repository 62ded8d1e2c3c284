/*
 * Stand-in for the device's media decoder behind MediaMetadataRetriever and MediaPlayer: Robolectric
 * answers no metadata for real files, so duration and video size are read with Debian's ffprobe.
 */
package host;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaMetadataRetriever.class)
public class FfprobeMetadataRetriever {
    private String path;

    @Implementation
    protected void setDataSource(String path) {
        this.path = path;
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        path = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                if (c != null && c.moveToFirst()) path = c.getString(0);
            }
        }
    }

    @Implementation
    protected String extractMetadata(int key) {
        String entry = key == MediaMetadataRetriever.METADATA_KEY_DURATION ? "format=duration"
                : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? "stream=width"
                : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT ? "stream=height" : null;
        if (entry == null || path == null) return null;
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", entry,
                    "-of", "default=nw=1:nk=1", path).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            p.waitFor();
            if (line == null || line.isEmpty() || line.equals("N/A")) return null;
            return key == MediaMetadataRetriever.METADATA_KEY_DURATION ? String.valueOf((long) (Double.parseDouble(line) * 1000)) : line;
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected void release() {
    }

    /** The media player's length of a data source (a path, a file:// or content:// address); none if unreadable. */
    public static ShadowMediaPlayer.MediaInfo mediaInfo(Context context, DataSource source) {
        String s = ReflectionHelpers.getField(source, "dataSource");
        FfprobeMetadataRetriever retriever = new FfprobeMetadataRetriever();
        if (Uri.parse(s).getScheme() == null) retriever.setDataSource(s);
        else retriever.setDataSource(context, Uri.parse(s));
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return duration == null ? null : new ShadowMediaPlayer.MediaInfo(Integer.parseInt(duration), 0);
    }
}
