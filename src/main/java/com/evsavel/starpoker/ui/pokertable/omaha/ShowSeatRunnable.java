/*
 * Refreshes the menu for one seat by wrapping its index in a one-element array for updateMenuById.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

class ShowSeatRunnable implements Runnable {
    final OmahaGameLogic logic;
    final int seat;

    ShowSeatRunnable(OmahaGameLogic gameLogic, int index) {
        logic = gameLogic;
        seat = index;
    }

    @Override
    public void run() {
        logic.updateMenuById(new int[]{seat});
    }
}
