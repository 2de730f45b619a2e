/*
 * Wraps a callback and a list so finishLoad can post delivery of the sorted contacts as a
 * Runnable; the callback must be non-null, which finishLoad checks before creating it.
 */
package app.friend;

import java.util.List;

import app.util.ValueCallback;

class ListNotifyTask implements Runnable {

    final FriendManager manager;

    final ValueCallback callback;

    final List friends;

    ListNotifyTask(FriendManager manager, ValueCallback callback, List friends) {
        this.manager = manager;
        this.callback = callback;
        this.friends = friends;
    }

    @Override
    public void run() {
        callback.accept(friends);
    }

}
