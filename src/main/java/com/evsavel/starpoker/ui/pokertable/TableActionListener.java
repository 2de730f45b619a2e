/*
 * Callback interface for table events: turn start, seat updates, received actions, plus an
 * isActive query.
 */
package com.evsavel.starpoker.ui.pokertable;

public interface TableActionListener {

    public void onTurnStart();

    public void onSeatUpdated(int seatId);

    public void onActionReceived(int seatId, int actionFlag, int ant, int chip);

    public boolean isActive();
}
