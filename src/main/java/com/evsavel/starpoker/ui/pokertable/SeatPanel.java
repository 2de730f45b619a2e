package com.evsavel.starpoker.ui.pokertable;

/** The seats of a table as a panel: who hears a tap on an empty seat. */
public interface SeatPanel {

    interface OnSeatClickListener {
        void onSeatClick(int seat);
    }
}
