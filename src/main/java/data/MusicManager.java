/*
 * Keeps one process-wide, ordered list of RecentMusic items, made lazily by getInstance. add
 * stamps each item with an id from a counter before appending it, while replaceAll copies items in
 * with their ids as they are. Positions index the list directly, and getAll returns the live list.
 */
package data;

import com.dallavan.musicvideomaker.model.RecentMusic;

import java.util.ArrayList;
import java.util.List;

public class MusicManager {
    private static volatile MusicManager instance;
    private List<RecentMusic> items = new ArrayList<>();
    /**
     * Only grows; clear and replaceAll leave it as is, so ids given by add are not reused within
     * one instance.
     */
    private int nextIndex = 0;

    private MusicManager() {
    }

    public static synchronized MusicManager getInstance() {
        if (instance == null) {
            synchronized (MusicManager.class) {
                if (instance == null) {
                    instance = new MusicManager();
                }
            }
        }
        return instance;
    }

    public void add(RecentMusic item) {
        item.id = nextIndex;
        items.add(item);
        nextIndex++;
    }

    public void replaceAll(List<RecentMusic> list) {
        items.clear();
        items.addAll(list);
    }

    public RecentMusic removeAt(int position) {
        // An empty list or a position past the end gives null, but a negative position passes this
        // check and reaches List.remove.
        if ((items.size() != 0) && (position <= items.size() - 1)) {
            return items.remove(position);
        } else {
            return null;
        }
    }

    public void clear() {
        items.clear();
    }

    public RecentMusic get(int position) {
        return items.get(position);
    }

    public List<RecentMusic> getAll() {
        return items;
    }

    /**
     * Sums length over indexes 0 to stopIndex minus one: lengths 3000, 2000 and 4000 with
     * stopIndex 2 give 5000, zero gives 0, and a stopIndex above size throws from get.
     */
    public long totalDurationUpTo(int stopIndex) {
        long result = 0;
        for (int i = 0; i < stopIndex; i++) {
            result += items.get(i).length;
        }
        return result;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int size() {
        return items.size();
    }
}
