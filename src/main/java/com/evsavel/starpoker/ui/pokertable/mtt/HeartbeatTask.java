/*
 * Timer task that posts message 100 to the controller's handler, so each tick is processed on the
 * handler's thread instead of the timer thread.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final MttGameLogicController owner;

    HeartbeatTask(MttGameLogicController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(100);
    }
}
