/*
 * Hands the first winner's seat, chips and hand type, with the given suits and ranks and the
 * table's card locations, to the player layer.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

class SendDataRunnable implements Runnable {
    final OmahaGameLogic logic;
    final int[] suits;
    final byte[] ranks;

    SendDataRunnable(OmahaGameLogic gameLogic, int[] colors, byte[] values) {
        logic = gameLogic;
        suits = colors;
        ranks = values;
    }

    @Override
    public void run() {
        // Nothing is submitted unless the win data and all three arrays exist; only index 0 of
        // each is read.
        if (logic.winData != null && logic.winData.winnerSeats != null &&
                logic.winData.winChips != null && logic.winData.handTypes != null) {
            logic.playerLayer.submitOmahaAction(logic.winData.winnerSeats[0], logic.winData.winChips[0],
                    logic.winData.handTypes[0], suits, ranks, logic.tableLayer.getCardLocations());
        }
    }
}
