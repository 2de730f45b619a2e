/*
 * Dispatches messages from the table's weak handler to the hall controller, refreshing seats, turn
 * timers and the next-card button. Each case reads its payload from arg1, arg2 or obj and works on
 * shared controller state such as the seat views, the bet arrays and the table layer. Any what
 * value without a case is ignored.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.os.Message;

import app.util2.SoundPlayer;

import com.evsavel.starpoker.ui.base.WeakHandler;

class HallMessageHandler implements WeakHandler.MessageCallback {
    final HallGameController controller;

    HallMessageHandler(HallGameController hallgamelogiccontroller) {
        super();
        controller = hallgamelogiccontroller;
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 4: // '\004'
                // arg1 carries the seat index and must lie within playerSeats.
                int j = message.arg1;
                if (controller.playerSeats[j].isOccupied()) {
                    if (j == controller.mySeatPosition) {
                        controller.playerSeats[j].setBetInfo(
                            controller.betAmounts[controller.mySeatPosition],
                            controller.raiseAmounts[controller.mySeatPosition]
                        );
                    } else {
                        // Other seats get -2 for both values, so only the local seat shows its
                        // real bet and raise amounts. The sound plays for any occupied seat.
                        controller.playerSeats[j].setBetInfo(-2, -2);
                    }
                    controller.volumeBar.play(SoundPlayer.SoundEffect.Start);
                }
                break;
            case 5: // '\005'
                // Case 5 also refreshes the acting player, while case 17 only resets the wait time
                // and the turn.
                controller.setSeatWait(controller.operationTimeMillis);
                controller.refreshActingPlayer();
                controller.refreshTurn();
                break;
            case 17: // '\021'
                controller.setSeatWait(controller.operationTimeMillis);
                controller.refreshTurn();
                break;
            case 21: // '\025'
                controller.setAllSeatsDimmed(false);
                break;
            case 12: // '\f'
                // arg2 is a flag: any non-zero value is passed as true.
                controller.tableLayer.setSeatFromMessage(message.arg1, true, message.arg2 != 0);
                controller.refreshNextCardButton();
                break;
            case 22: // '\026'
                // obj must be a byte array. This case and case 12 both refresh the next-card
                // button after updating the seat.
                controller.tableLayer.setSeatFromBytes((byte[]) (byte[]) message.obj, true, message.arg2 != 0?true:false);
                controller.refreshNextCardButton();
                break;
        }
    }
}
