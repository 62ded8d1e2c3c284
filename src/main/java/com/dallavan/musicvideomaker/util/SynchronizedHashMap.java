package com.dallavan.musicvideomaker.util;

import java.util.HashMap;

/**
 * A HashMap whose reads and writes lock the map, for maps shared by the download thread and the
 * main thread.
 */
public class SynchronizedHashMap<K, V> extends HashMap<K, V> {
    /**
     * Only get, put, remove and containsKey lock. Iteration, size and other inherited methods do
     * not.
     */
    @Override
    public synchronized V get(Object key) {
        return super.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        return super.put(key, value);
    }

    @Override
    public synchronized V remove(Object key) {
        return super.remove(key);
    }

    @Override
    public synchronized boolean containsKey(Object key) {
        return super.containsKey(key);
    }
}
