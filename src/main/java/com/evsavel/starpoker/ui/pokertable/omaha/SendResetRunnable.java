/*
 * Sends an insurance request for the player's own seat with option 0 and null arrays, where
 * SendRoundRunnable sends option 1 with its data.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class SendResetRunnable implements Runnable {
    final OmahaGameLogic.ActionHandler parent;

    SendResetRunnable(OmahaGameLogic.ActionHandler actionHandler) {
        parent = actionHandler;
    }

    @Override
    public void run() {
        PokerRequests.buyInsurance(parent.logic.roomPath,
                parent.logic.roomId, parent.logic.mySeat, 0, null, null, (int[][])null);
    }
}
