/*
 * A LinkedHashMap that drops its eldest entry once it holds more than its owner's maxSize.
 */
package app.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最近最少使用的键值对cache
 */
class EvictingMap extends LinkedHashMap {
    final LruCache owner;

    EvictingMap(LruCache owner, int initCapacity, float loadFactor,
                boolean accessOrder) {
        super(initCapacity, loadFactor, accessOrder);
        this.owner = owner;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // Runs after each insert. With access order on, the eldest entry is the least recently
        // used one, so reaching maxSize + 1 entries removes exactly one.
        return size() > owner.maxSize;
    }
}
