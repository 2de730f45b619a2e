package com.evsavel.starpoker.ui.pokertable.omaha;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only posts MSG_LEAVE_ROOM, so the work is done on the handler's
 * thread.
 */
class SendMessageTask extends TimerTask {
    final OmahaGameLogic logic;

    SendMessageTask(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void run() {
        logic.messageHandler.sendEmptyMessage(OmahaGameLogic.MSG_LEAVE_ROOM);
    }
}
