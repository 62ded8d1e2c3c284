/*
 * Holds one process-wide, ordered list of ImageItem objects, made lazily by getInstance.
 * addWithRef and releaseAt pair up: the first appends an item and raises its position field by
 * one, and the second removes the item at an index and lowers that field by one. The other add and
 * remove methods leave the field alone. getAll returns the live list.
 */
package data;

import com.dallavan.musicvideomaker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ProjectManager {
    private static volatile ProjectManager instance;
    private List<ImageItem> items;

    private ProjectManager() {
        items = new ArrayList<>();
    }

    public static synchronized ProjectManager getInstance() {
        if (instance == null) {
            synchronized (ProjectManager.class) {
                if (instance == null) {
                    instance = new ProjectManager();
                }
            }
        }
        return instance;
    }

    public void add(ImageItem item) {
        this.items.add(item);
    }

    /**
     * Out-of-range positions are ignored, and the result is null in every case, even after a
     * removal.
     */
    public ImageItem removeAtNoRelease(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
        return null;
    }

    public void releaseAt(int position) {
        // Only the upper bound is checked, so a negative position reaches List.remove.
        if (position < items.size()) {
            ImageItem item = items.remove(position);
            item.position--;
        }
    }

    public void addAll(List<ImageItem> list) {
        items.addAll(list);
    }

    /**
     * position may run from 0 to size inclusive, as List.add allows.
     */
    public void insertAt(ImageItem item, int position) {
        items.add(position, item);
    }

    public void addWithRef(ImageItem item) {
        items.add(item);
        item.position++;
    }

    public void clear() {
        this.items.clear();
    }

    public List<ImageItem> getAll() {
        return items;
    }

    public int size() {
        return items.size();
    }
}
