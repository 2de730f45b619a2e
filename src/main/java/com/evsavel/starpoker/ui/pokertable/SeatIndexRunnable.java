package com.evsavel.starpoker.ui.pokertable;

/**
 * Refreshes a single seat (redraws its view from its data).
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
        controller.seats[seatIndex].showHandCards();
    }
}
