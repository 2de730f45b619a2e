/*
 * Runnable that has the controller distribute antes to one seat only, passed as a one-element
 * array.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

class SeatRefreshTask implements Runnable {
    final HallGameController controller;
    final int seat;

    SeatRefreshTask(HallGameController ctrl, int s) {
        this.controller = ctrl;
        this.seat = s;
    }

    @Override
    public void run() {
        controller.distributeAntes(new int[]{seat});
    }
}
