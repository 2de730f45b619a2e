/*
 * Lazily creates one process-wide instance bound to the application context; its message and
 * status hooks have empty bodies.
 */
package app.friend;

import android.content.Context;

public class CacheStore {

    private static volatile CacheStore instance;

    private Context context;

    public CacheStore(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field keeps two threads from each creating an
     * instance; the application context keeps the singleton from holding an Activity.
     */
    public static CacheStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void onMessage(String payload) {
    }

    public void onStatus(int code) {
    }

}
