package com.evsavel.starpoker.ui.pokertable;

import android.widget.Toast;

import app.util2.SoundPlayer;
import com.evsavel.starpoker.R;

/**
 * Applies opening bets to the table: flagged players post, posted chip counts are applied, and
 * then the blinds are applied, followed by the ante sound. Both arrays must hold at least
 * seatCount entries.
 */
class RoundResultRunnable implements Runnable {
    final TableController controller;
    final byte[] actionFlags;
    final int[] chipCounts;

    RoundResultRunnable(TableController tableController, byte[] flags, int[] chips) {
        controller = tableController;
        actionFlags = flags;
        chipCounts = chips;
    }

    @Override
    public void run() {
        int foundSmallBlind = 0;
        for (int seat = 0; seat < controller.seatCount; seat++) {
            // A seat flagged 1 whose status value is 1 posts bigBlindAnte, and a toast tells the
            // user when it is their seat.
            if (actionFlags[seat] == 1 && controller.seats[seat].getStatus().getValue() == 1) {
                if (seat == controller.smallBlindSeat) {
                    controller.applyBet(controller.smallBlindSeat, controller.bigBlindAnte);
                    // The small blind seat posting the big amount skips its small blind below;
                    // e.g. flags at the small blind seat 2 make seat 2 post bigBlindAnte only.
                    foundSmallBlind = 1;
                } else {
                    controller.applyBet(seat, controller.bigBlindAnte);
                }
                if (controller.mySeat == seat) {
                    Toast.makeText(controller.activity, R.string.post_message, Toast.LENGTH_LONG).show();
                }
            }
            if (chipCounts[seat] > 0) {
                controller.applyBet(seat, chipCounts[seat]);
            }
        }
        if (foundSmallBlind == 0) {
            controller.applyBet(controller.smallBlindSeat, controller.smallBlindAnte);
        }
        // The big blind is applied unconditionally, after any bet the loop already applied to that
        // seat.
        controller.applyBet(controller.bigBlindSeat, controller.bigBlindAnte);
        controller.soundPlayer.play(SoundPlayer.SoundEffect.Ante);
    }
}
