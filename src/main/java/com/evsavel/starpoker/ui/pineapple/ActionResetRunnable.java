package com.evsavel.starpoker.ui.pineapple;

import com.melsaro.net.PokerRequests;

class ActionResetRunnable implements Runnable {
    final PineappleLogicController.GameHandler holder;

    ActionResetRunnable(PineappleLogicController.GameHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Only closes the game server connection.
        PokerRequests.closeGameServer();
    }
}
