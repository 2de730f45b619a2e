/*
 * Wraps initialization of the ImChatManager singleton, with the application and a true flag, in a
 * Runnable so it can be scheduled.
 */
package com.evsavel.starpoker.ui.base;

import app.resources.ImChatManager;

class MyApplicationInitRunnable implements Runnable {
    final MyApplication application;

    MyApplicationInitRunnable(MyApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void run() {
        ImChatManager.getInstance().init(application, true);
    }
}
