package app.callback;

/**
 * Told when the friend data has been synchronized.
 */
public interface SyncListener {

    void onSync();
}
