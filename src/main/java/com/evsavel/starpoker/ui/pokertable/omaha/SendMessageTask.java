package com.evsavel.starpoker.ui.pokertable.omaha;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only posts message 100, so the work is done on the handler's
 * thread.
 */
class SendMessageTask extends TimerTask {
    final OmahaGameLogic logic;

    SendMessageTask(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void run() {
        logic.messageHandler.sendEmptyMessage(100);
    }
}
