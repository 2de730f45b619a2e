/*
 * Turns an unread count into a boolean and posts the update through ThreadUtil.post rather than
 * touching the activity directly.
 */
package com.evsavel.starpoker.ui.base;

import app.util.ValueCallback;
import app.util2.ThreadUtil;

class MainActivityBoolCallback implements ValueCallback<Integer> {
    final MainActivity activity;

    MainActivityBoolCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void accept(Integer count) {
        // Any positive count means unread, e.g. 3 gives true and 0 gives false; a null count
        // throws on unboxing.
        boolean flag = count.intValue() > 0;
        ThreadUtil.post(new MainActivityAccessRunnable(this, flag));
    }
}
