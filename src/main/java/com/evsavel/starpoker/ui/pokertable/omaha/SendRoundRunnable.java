/*
 * Sends an insurance purchase for the player's own seat with option 1, passing the isrounds,
 * chipamounts and bills arrays as given; roomPath comes before roomId in this call.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class SendRoundRunnable implements Runnable {
    final OmahaGameLogic.ActionHandler parent;
    final byte[] isrounds;
    final int[] chipamounts;
    final int[][] bills;

    SendRoundRunnable(OmahaGameLogic.ActionHandler actionHandler, byte[] isrnds, int[] amounts, int[][]cardbill) {
        parent = actionHandler;
        isrounds = isrnds;
        chipamounts = amounts;
        bills = cardbill;
    }

    @Override
    public void run() {
        PokerRequests.buyInsurance(parent.logic.roomPath,
                parent.logic.roomId, parent.logic.mySeat, 1, isrounds, chipamounts, bills);
    }
}
