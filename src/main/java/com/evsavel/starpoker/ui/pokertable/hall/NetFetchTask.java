/*
 * Runnable that issues the dismiss-message request for the controller's current room id and path,
 * read when it runs.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.melsaro.net.PokerRequests;

class NetFetchTask implements Runnable {
    final HallGameController controller;

    NetFetchTask(HallGameController hallgamelogiccontroller) {
        super();
        controller = hallgamelogiccontroller;
    }

    @Override
    public void run() {
        PokerRequests.reqDismissMessage159(controller.roomId,controller.roomPath);
    }
}
