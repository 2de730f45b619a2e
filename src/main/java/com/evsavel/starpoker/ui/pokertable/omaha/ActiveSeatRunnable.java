/*
 * When run, marks the player view at table.nextSeat as active, if that index is a valid seat.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

class ActiveSeatRunnable implements Runnable {

    final OmahaGameLogic table;

    ActiveSeatRunnable(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void run() {
        // Guards the array index, so a nextSeat of -1 or one at or past maxPlayers does nothing
        // instead of throwing.
        if (table.nextSeat >= 0 && table.nextSeat < table.maxPlayers) {
            table.players[table.nextSeat].setActive(true);
        }
    }
}
