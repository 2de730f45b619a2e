package com.evsavel.starpoker.ui.pokertable.omaha;

import com.melsaro.net.PokerRequests;

class NetDispatchRunnable2 implements Runnable {
    final OmahaGameLogic logic;

    NetDispatchRunnable2(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void run() {
        PokerRequests.closeGameServer();
    }
}
