/*
 * Checks whether the local player's seat has fallen below bigBlindAnte and, if so, either shows a
 * toast or opens the take-in dialog. The seat's stack is the larger of its PlayerInfo chips and
 * winResult.myChips, so the winResult value counts when it is higher.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.util.Log;
import android.widget.Toast;

import com.evsavel.starpoker.R;

class AddChipsCheckTask implements Runnable {
    final TableController table;

    AddChipsCheckTask(TableController table) {
        this.table = table;
    }

    @Override
    public void run() {
        // Does nothing when not seated (mySeat -1) or when the index is out of range. winResult
        // must be non-null past this point.
        if(this.table.mySeat >= 0 && this.table.mySeat < this.table.seatCount) {
            TableController.PlayerInfo slot = (TableController.PlayerInfo)this.table.players.get(this.table.mySeat);
            int roomChips = Math.max(slot.chips, this.table.winResult.myChips);
            Log.d("GameLogicController", "add chips----myChips=" + this.table.myChips + "----roomChips=" + roomChips + "----roomFee====" + this.table.charge + "----bigBlindAnte===" + this.table.bigBlindAnte);
            if(roomChips < this.table.bigBlindAnte) {
                // Example: roomChips 40, bigBlindAnte 50, myChips 100 and charge 20 give 140
                // against 70, so the dialog opens. With myChips 10 it is 50 against 70, and the
                // toast shows.
                if(roomChips + this.table.myChips < this.table.charge + this.table.bigBlindAnte) {
                    Toast.makeText(this.table.activity, R.string.group_create_error2, Toast.LENGTH_SHORT).show();
                } else {
                    this.table.takeInRequested = true;
                    this.table.showTakeInDialog();
                }
            }
        }

    }
}
