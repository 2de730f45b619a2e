/*
 * Runnable that sends the wait-or-post request for one seat. It pairs the seat fixed at
 * construction with the room id and path read from the controller at run time.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.melsaro.net.PokerRequests;

class NetSeatActionTask implements Runnable {
    final int seat;
    final HallGameController controller;

    NetSeatActionTask(HallGameController hallgamelogiccontroller, int i) {
        super();
        controller = hallgamelogiccontroller;
        seat = i;
    }

    @Override
    public void run() {
        PokerRequests.reqWaitOrPost(controller.roomId,controller.roomPath,seat);
    }
}
