/*
 * Tops up the local player's table chips when the seat's stack drops below the big blind ante. It
 * reads the seat stack and the room chip figure from the controller. Then it either shows an error
 * toast or marks a take-in as pending and asks the controller to take chips in.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.util.Log;
import android.widget.Toast;

import com.evsavel.starpoker.R;

class AddChipsTask implements Runnable {
    final HallGameController controller;

    AddChipsTask(HallGameController hallgamelogiccontroller) {
        super();
        controller = hallgamelogiccontroller;
    }

    @Override
    public void run() {
        // A seat index outside 0..playerCount-1 means the player has no seat, so nothing is added.
        if (controller.mySeatPosition < 0 || controller.mySeatPosition >= controller.playerCount) {
            return;
        }
        // Uses the larger of the seat stack and the room chips. For example, stack 40 and room
        // chips 0 give 40.
        int j = Math.max(((HallGameController.PlayerInfo) controller.playerInfos.get(controller.mySeatPosition)).stack, controller.roomData.chips);
        Log.d("HallGameLogicController", (new StringBuilder()).append("add chips----myChips=").append(controller.myChips)
                .append("----roomChips=").append(j).append("----roomFee====").append(controller.roomFee)
                .append("----bigBlindAnte===").append(controller.bigBlindAnte).toString());
        if (j < controller.bigBlindAnte) {
            // Example: j=40, ante 100, fee 10 needs myChips of at least 70 to proceed, since 40+70
            // is not below 110.
            if (j + controller.myChips < controller.roomFee + controller.bigBlindAnte) {
                Toast.makeText(controller.activity, com.evsavel.starpoker.R.string.group_create_error2, 0).show();
            } else {
                // The flag is set before the call, so takeInChips runs with it already true.
                controller.addChipsPending = true;
                controller.takeInChips();
            }
        }
    }
}
