/*
 * Runnable that sends the trust-option request for one seat. It uses the seat fixed at
 * construction and the room id and path read from the controller when it runs.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.melsaro.net.PokerRequests;

class NetSeatTask implements Runnable {
    final int seat;
    final HallGameController controller;

    NetSeatTask(HallGameController hallgamelogiccontroller, int i) {
        super();
        controller = hallgamelogiccontroller;
        seat = i;
    }

    @Override
    public void run() {
        PokerRequests.reqTrustOption(controller.roomId,controller.roomPath,seat);
    }
}
