/*
 * Sends the straddle option for the given seat, with the room id and path from the game logic
 * behind the straddle choice listener.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class SendIntDataRunnable implements Runnable {
    final int seat;
    final OmahaGameLogic.StraddleChoiceListener parent;

    SendIntDataRunnable(OmahaGameLogic.StraddleChoiceListener straddleChoiceListener, int index) {
        parent = straddleChoiceListener;
        seat = index;
    }

    @Override
    public void run() {
        PokerRequests.reqStraddleOption(parent.logic.roomId,
                parent.logic.roomPath, seat);
    }
}
