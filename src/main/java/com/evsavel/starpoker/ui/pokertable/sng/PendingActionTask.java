/*
 * Runnable that clears the controller's round data when it runs, so the reset can be posted or
 * delayed.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

class PendingActionTask implements Runnable {
    final SngGameLogicController owner;

    PendingActionTask(SngGameLogicController sngGameLogicController) {
        owner = sngGameLogicController;
    }

    public void run() {
        owner.clearRoundData();
    }
}
