/*
 * Wraps the static BaseActivity.initSdkManager call for a stored application in a Runnable, so it
 * can be handed to an executor or handler.
 */
package com.evsavel.starpoker.ui.base;

class BaseActivityInitRunnable implements Runnable {
    final MyApplication application;

    BaseActivityInitRunnable(MyApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void run() {
        BaseActivity.initSdkManager(application);
    }
}
