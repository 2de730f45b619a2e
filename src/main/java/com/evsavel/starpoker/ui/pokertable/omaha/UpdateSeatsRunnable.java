/*
 * Records each seat's opening bets with the game logic, then bets for the small and big blind
 * seats, and plays the ante sound.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.widget.Toast;

import com.evsavel.starpoker.R;

import app.util2.SoundPlayer;

class UpdateSeatsRunnable implements Runnable {
    final OmahaGameLogic logic;
    final byte[] flags;
    final int[] amounts;

    UpdateSeatsRunnable(OmahaGameLogic gameLogic, byte[] hponums, int[] playnums) {
        logic = gameLogic;
        flags = hponums;
        amounts = playnums;
    }

    @Override
    public void run() {
        boolean sbfound = false;
        for (int i = 0; i < logic.maxPlayers; ++i) {
            // A seat flagged in both arrays bets smallBlind, and a toast is shown if it is this
            // player's seat; flags and amounts need at least maxPlayers entries.
            if (flags[i] == 1 && logic.seatFlags[i] == 1) {
                if (i == logic.smallBlindSeat) {
                    sbfound = true;
                    logic.onPlayerBet(logic.smallBlindSeat, logic.smallBlind);
                } else {
                    logic.onPlayerBet(i, logic.smallBlind);
                }
                if (logic.mySeat == i) {
                    Toast.makeText(logic.activity, R.string.post_message, Toast.LENGTH_LONG).show();
                }
            }
            if (amounts[i] > 0) {
                logic.onPlayerBet(i, amounts[i]);
            }
        }
        // If the small blind seat was not flagged, it bets blindLevel instead; a flagged seat can
        // also bet twice, first smallBlind and then amounts[i].
        if (!sbfound) {
            logic.onPlayerBet(logic.smallBlindSeat, logic.blindLevel);
        }
        logic.onPlayerBet(logic.bigBlindSeat, logic.smallBlind);
        logic.soundPlayer.play(SoundPlayer.SoundEffect.Ante);
    }
}
