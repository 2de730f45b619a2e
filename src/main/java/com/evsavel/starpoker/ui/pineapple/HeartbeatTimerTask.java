/*
 * On each timer run, sends empty message 100 to the controller's handler, moving the work off the
 * timer thread.
 */
package com.evsavel.starpoker.ui.pineapple;

import java.util.TimerTask;

class HeartbeatTimerTask extends TimerTask {
    final PineappleLogicController controller;

    HeartbeatTimerTask(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.handler.sendEmptyMessage(100);
    }
}
