/*
 * Runnable that sends PokerRequests.reqDismissMessage159 with the controller's room id and room
 * path when run.
 */
package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

class JoinTableRunnable implements Runnable {
    final PineappleLogicController controller;

    JoinTableRunnable(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        PokerRequests.reqDismissMessage159(controller.roomId, controller.roomPath);
    }
}
