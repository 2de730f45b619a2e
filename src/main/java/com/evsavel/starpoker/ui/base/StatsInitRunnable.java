/*
 * Starts the log service for the application with fixed arguments, then calls scheduleTask; both
 * run in that order within one task.
 */
package com.evsavel.starpoker.ui.base;

import logbridge.LogController;

class StatsInitRunnable implements Runnable {
    final MyApplication application;

    StatsInitRunnable(MyApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void run() {
        LogController.startLogService(application, 30, 103116800L, true);
        application.scheduleTask();
    }
}
