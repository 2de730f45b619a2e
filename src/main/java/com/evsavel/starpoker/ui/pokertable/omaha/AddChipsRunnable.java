/*
 * When run, checks whether the local player's chips at the table have fallen below the small blind
 * and starts a buy-in if their balance can cover it. If it can't, a short toast is shown instead.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.util.Log;
import android.widget.Toast;

import com.evsavel.starpoker.R;

class AddChipsRunnable implements Runnable {

    final OmahaGameLogic table;

    AddChipsRunnable(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void run() {
        // Does nothing when the local player has no valid seat, for example when mySeat is -1.
        if (table.mySeat < 0 || table.mySeat >= table.maxPlayers) {
            return;
        }
        int chipsInGroup = table.seats.get(table.mySeat).chips;
        int chipsOnMe = table.winData.roomChips;
        // Takes the larger of the seat's chips and winData.roomChips as the chips currently at the
        // table.
        int roomChips = chipsInGroup;
        if (roomChips < chipsOnMe) {
            roomChips = chipsOnMe;
        }
        Log.d("OmahaGameLogic", "add chips----myChips=" + table.chips + "----roomChips=" + roomChips + "----roomFee====" + table.charge + "----bigBlindAnte===" + table.smallBlind);
        if (roomChips < table.smallBlind) {
            // Example: with smallBlind 10, charge 5 and roomChips 8, a table.chips of 6 gives 14 <
            // 15 and shows the toast, while 7 gives 15 and starts the buy-in.
            if (roomChips + table.chips < table.charge + table.smallBlind) {
                Toast.makeText(table.activity, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
            } else {
                // The flag is set before tryTakeIn so the pending state is already visible to
                // whatever that call triggers.
                table.seatBackPending = true;
                table.tryTakeIn();
            }
        }
    }
}
