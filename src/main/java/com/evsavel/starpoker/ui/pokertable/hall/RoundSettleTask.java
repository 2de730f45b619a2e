/*
 * Runnable that places the opening chips in front of the seats. Seats flagged in both actionFlags
 * and the controller's waiting flags get blindAmount, and seats with a positive amount get that
 * amount. The dealer and the big blind are settled afterwards, and the ante sound plays last.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.widget.Toast;

import com.evsavel.starpoker.R;

import app.util2.SoundPlayer;

class RoundSettleTask implements Runnable {
    final HallGameController controller;
    final byte[] actionFlags;
    final int[] amounts;

    RoundSettleTask(HallGameController ctrl, byte[] flags, int[] amts) {
        this.controller = ctrl;
        this.actionFlags = flags;
        this.amounts = amts;
    }

    @Override
    public void run() {
        boolean dealerSettled = false;
        // actionFlags, amounts and seatWaitingFlags each need at least playerCount entries.
        for (int i = 0; i < controller.playerCount; i++) {
            if (actionFlags[i] == 1 && controller.seatWaitingFlags[i] == 1) {
                // Records that the dealer has already received blindAmount, so the defaultAnte
                // step below is skipped.
                if (i == controller.dealerSeat) {
                    controller.updateSeatChips(controller.dealerSeat, controller.blindAmount);
                    dealerSettled = true;
                } else {
                    controller.updateSeatChips(i, controller.blindAmount);
                }
                // Only the local player sees the post toast.
                if (controller.mySeatPosition == i) {
                    Toast.makeText(controller.activity, R.string.post_message, Toast.LENGTH_LONG).show();
                }
            }
            // A seat can be updated twice in one pass; a flagged seat with an amount of 20 gets
            // blindAmount and then 20.
            if (amounts[i] > 0) {
                controller.updateSeatChips(i, amounts[i]);
            }
        }
        // The dealer gets defaultAnte only when the loop did not already settle the dealer.
        if (!dealerSettled) {
            controller.updateSeatChips(controller.dealerSeat, controller.defaultAnte);
        }
        // The big-blind seat always gets blindAmount, even if the loop already updated it.
        controller.updateSeatChips(controller.bigBlindSeat, controller.blindAmount);
        controller.volumeBar.play(SoundPlayer.SoundEffect.Ante);
    }
}
