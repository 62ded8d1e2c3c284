/*
 * Both date sorts must put the newer item first: Album's comparator on its own, and ImageItem's
 * natural order once VideoItem's static sort field and order are set to date, descending. Those
 * static fields stay set for any later test in the same run.
 */
package com.dallavan.musicvideomaker.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModelSortTest {
    /** Dates in milliseconds about 35 days apart: their difference does not fit an int. */
    private static final long OLDER = 1_700_000_000_000L;
    /**
     * The gap is 3,000,000,000, above Integer.MAX_VALUE of 2,147,483,647, so a comparison that
     * casts the difference to int would wrap and could report the wrong order.
     */
    private static final long NEWER = OLDER + 3_000_000_000L;

    @Test
    public void dateSortPutsTheNewerAlbumAndImageFirst() {
        Album olderAlbum = new Album("a", "/a");
        olderAlbum.dateAdded = OLDER;
        Album newerAlbum = new Album("b", "/b");
        newerAlbum.dateAdded = NEWER;
        List<Album> albums = new ArrayList<>(List.of(olderAlbum, newerAlbum));
        Collections.sort(albums, new Album.AlbumComparator());
        assertEquals(newerAlbum, albums.get(0));

        VideoItem.sortField = VideoItem.SORT_BY_DATE;
        VideoItem.sortOrder = VideoItem.ORDER_DESC;
        ImageItem olderImage = new ImageItem(1, "/a.jpg", "a", 0, OLDER);
        ImageItem newerImage = new ImageItem(2, "/b.jpg", "b", 0, NEWER);
        List<ImageItem> images = new ArrayList<>(List.of(olderImage, newerImage));
        Collections.sort(images);
        assertEquals(newerImage, images.get(0));
    }
}
