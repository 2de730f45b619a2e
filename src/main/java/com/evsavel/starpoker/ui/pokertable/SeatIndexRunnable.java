package com.evsavel.starpoker.ui.pokertable;

/**
 * Refreshes a single seat by passing its index as a one-element array.
 */
class SeatIndexRunnable implements Runnable {
    final TableController controller;
    final int seatIndex;

    SeatIndexRunnable(TableController tableController, int index) {
        controller = tableController;
        seatIndex = index;
    }

    @Override
    public void run() {
        controller.settleSeat(seatIndex);
    }
}
