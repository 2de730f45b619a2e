/*
 * A fixed-size map that drops the least recently used entry. Each method locks the cache, and
 * EvictingMap reads maxSize to decide when to evict.
 */
package app.messaging;

import java.util.LinkedHashMap;

public class LruCache <K, V> {

    int maxSize;

    private LinkedHashMap<K, V> map;

    protected LruCache(int maxSize) {
        this.maxSize = maxSize;
        // Sized so that maxSize entries never cause a resize: 500 gives ceil(666.7) + 1 = 668.
        int initCapacity = (int) Math.ceil(maxSize / 0.75f) + 1;
        map = new EvictingMap(this, initCapacity, 0.75f, true);
    }

    protected synchronized void clear() {
        map.clear();
    }

    protected synchronized void put(K key, V value) {
        map.put(key, value);
    }

    protected synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }
}
