/*
 * Checks that the database helper stores, lists and deletes drafts and saved video rows. Both
 * tests use Robolectric's application context and the helper instance that getInstance returns for
 * it. Each test writes real files first, so file handling can be checked next to the rows: temp
 * images go when their draft is deleted, and a video row is dropped once its file is gone.
 */
package com.dallavan.musicvideomaker.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.dallavan.musicvideomaker.model.DraftItem;
import com.dallavan.musicvideomaker.model.VideoItem;
import com.dallavan.musicvideomaker.util.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaDatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MediaDatabaseHelper db = MediaDatabaseHelper.getInstance(context);

    @Test
    public void draftIsStoredListedAndDeletedWithItsTempImages() throws Exception {
        // One image sits in the app's temp directory and the other beside the cache directory, so
        // the test can show that deleting a draft removes only the temp one.
        File temp = new File(MediaUtils.getTempDir(context), "a.jpg");
        File own = new File(context.getCacheDir().getParentFile(), "b.jpg");
        assertTrue(temp.createNewFile() && own.createNewFile());
        // A JSON array text holding both absolute paths; it is stored as the draft's image list
        // and must read back character for character.
        String images = "[\"" + temp.getAbsolutePath() + "\",\"" + own.getAbsolutePath() + "\"]";
        long older = db.insertDraft(new DraftItem(1, 2, "/m.mp3", 3, 1000L, 4, temp.getAbsolutePath(), images, "Song", 90, 5000L));
        long newer = db.insertDraft(new DraftItem(2, 3, "/n.mp3", 0, 2000L, 0, own.getAbsolutePath(), "[]", "Other", 255, 0L));

        List<DraftItem> drafts = db.getDrafts();
        assertEquals(2, drafts.size());
        // The draft inserted second is listed first, so getDrafts orders newest first.
        assertEquals(newer, drafts.get(0).id);
        // getDraft takes an int id, so the long row id is narrowed; every field given to the
        // constructor should come back unchanged.
        DraftItem d = db.getDraft((int) older);
        assertEquals(1, d.theme);
        assertEquals(2, d.duration);
        assertEquals("/m.mp3", d.music);
        assertEquals(images, d.imageTransition);
        assertEquals("Song", d.musicTitle);
        assertEquals(90, d.alphaEffect);
        assertEquals(5000L, d.musicDuration);

        // Deleting returns 1 for the single row removed, and a second delete of the same id
        // returns -1 rather than 0.
        assertEquals(1, db.deleteDraft(context, (int) older));
        assertNull(db.getDraft((int) older));
        assertFalse("temp image deleted", temp.exists());
        assertTrue("user's own photo kept", own.exists());
        assertEquals(-1, db.deleteDraft(context, (int) older));
    }

    @Test
    public void savedVideoRowKeepsItsValuesAndGoesWithItsFile() throws Exception {
        File video = new File(context.getCacheDir(), "v.mp4");
        assertTrue(video.createNewFile());
        VideoItem item = new VideoItem(video.getAbsolutePath(), "v", 2000L, 10L, 1L);
        // Set after construction, so the test also shows that resolution is written to and read
        // from its own column.
        item.resolution = "320x240";
        long id = db.insertVideo(item);

        List<VideoItem> videos = db.getVideos();
        assertEquals(1, videos.size());
        VideoItem read = videos.get(0);
        assertEquals(id, read.id);
        assertEquals(video.getAbsolutePath(), read.path);
        assertEquals("v", read.title);
        assertEquals(2000L, read.duration);
        assertEquals("320x240", read.resolution);

        // Once the file is deleted, the row is left out of getVideos even though it was never
        // deleted from the table.
        assertTrue(video.delete());
        assertTrue("a row whose file is gone is dropped", db.getVideos().isEmpty());
    }
}
