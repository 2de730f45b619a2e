/*
 * Runnable that, when run, sends PokerRequests.reqDismissMessage159 with the owner's room id and
 * room path, read at run time rather than when it is built.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.ui.base.AppHelper;

class NetRequestRunnable implements Runnable {
    final SngGameLogicController owner;

    NetRequestRunnable(SngGameLogicController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PokerRequests.reqDismissMessage159(owner.roomId, owner.roomPath);
    }
}
