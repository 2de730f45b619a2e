/*
 * Wraps application.initCrab() in a Runnable so that initialization step can be scheduled as a
 * task.
 */
package com.evsavel.starpoker.ui.base;

class CrabInitRunnable implements Runnable {
    final MyApplication application;

    CrabInitRunnable(MyApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void run() {
        application.initCrab();
    }
}
