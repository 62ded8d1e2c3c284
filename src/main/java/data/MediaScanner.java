/*
 * Keeps one process-wide list of path strings, made lazily by getInstance, which callers fill with
 * addPath and empty with clear. getPaths returns the live list itself, so changes made through it
 * show in size; the list has no locking.
 */
package data;

import java.util.ArrayList;
import java.util.List;

public class MediaScanner {
    private static volatile MediaScanner instance;
    private List<String> paths;

    private MediaScanner() {
        paths = new ArrayList<>();
    }

    public static synchronized MediaScanner getInstance() {
        if (instance == null) {
            synchronized (MediaScanner.class) {
                if (instance == null) {
                    instance = new MediaScanner();
                }
            }
        }
        return instance;
    }

    public void addPath(String path) {
        this.paths.add(path);
    }

    public void clear() {
        this.paths.clear();
    }

    public List<String> getPaths() {
        return paths;
    }

    public int size() {
        return paths.size();
    }
}
