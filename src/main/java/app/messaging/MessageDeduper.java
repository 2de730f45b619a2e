/*
 * Remembers recent message keys in a 500-entry LRU cache to report whether a message was already
 * seen.
 */
package app.messaging;

import android.text.TextUtils;

public class MessageDeduper {
    private LruCache<String, Object> cache = new LruCache<String, Object>(500);

    public void clear() {
        cache.clear();
    }

    public boolean isDuplicate(String messageId, String firstId, String secondId,
                               long sendTime, Object hashCode) {

        // Missing ids, or a send time below zero, count as duplicates, so such messages are never
        // accepted.
        if (TextUtils.isEmpty(messageId) ||
                TextUtils.isEmpty(firstId) ||
                TextUtils.isEmpty(secondId) ||
                sendTime <= -1l) {
            return true;
        }

        String key;
        // Ordering the two ids makes the key the same in both directions: ids "b" and "a" both
        // give messageId:a:b:sendTime.
        if (secondId.compareTo(firstId) < 0) {
            key = messageId + ":" + secondId + ":" + firstId + ":" + sendTime;
        } else {
            key = messageId + ":" + firstId + ":" + secondId + ":" + sendTime;
        }

        // The first call for a key stores it and returns false. Later calls return true until the
        // key is evicted.
        if (!cache.containsKey(key)) {
            cache.put(key, hashCode);
            return false;
        } else {
            return true;
        }
    }
}
