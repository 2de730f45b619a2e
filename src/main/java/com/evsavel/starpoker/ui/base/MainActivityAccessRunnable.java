/*
 * Posted by MainActivityBoolCallback, applies the computed unread flag to MainActivity through
 * setHasUnread, reaching the activity via the callback's field.
 */
package com.evsavel.starpoker.ui.base;

class MainActivityAccessRunnable implements Runnable {
    final MainActivityBoolCallback callback;
    final boolean flag;

    MainActivityAccessRunnable(MainActivityBoolCallback callback, boolean flag) {
        super();
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void run() {
        callback.activity.setHasUnread(flag);
    }
}
