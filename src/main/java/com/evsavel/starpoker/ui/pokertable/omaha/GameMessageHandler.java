/*
 * Runs table UI steps in response to handler messages, dispatching on msg.what. Messages carry a
 * seat or card in arg1, a flag in arg2 and, for several public cards, a byte array in obj. Each
 * case calls into OmahaGameLogic and its table, player and sound views.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.os.Message;

import app.util2.SoundPlayer;

import com.evsavel.starpoker.ui.base.WeakHandler;

class GameMessageHandler implements WeakHandler.MessageCallback {

    final OmahaGameLogic table;

    GameMessageHandler(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case OmahaGameLogic.MSG_ROUND_BEGIN:
                // The turn timer is started before checkTurn so the countdown is already running
                // when the turn state is evaluated.
                table.startTurnTimer(table.operationTimeMs);
                table.refreshHandCards();
                table.checkTurn();
                break;
            case OmahaGameLogic.MSG_SHOW_PUBLIC_CARD:
                // arg1 is the card passed to addCard, and any nonzero arg2 becomes the last flag.
                table.tableLayer.addCard(msg.arg1, true, msg.arg2 != 0);
                // Called after the card is added so the button reflects the new card count.
                table.updateNextCardButton();
                break;
            case OmahaGameLogic.MSG_START_SEAT:
                // arg1 is a seat index. Seats whose player view is hidden get no cards and no
                // start sound.
                if (table.players[msg.arg1].isVisible()) {
                // own seat shows its hole cards, other seats show card backs
                if (msg.arg1 == table.mySeat) {
                    table.players[msg.arg1].showPoker(
                            table.firstCards[table.mySeat],
                            table.secondCards[table.mySeat],
                            table.thirdCards[table.mySeat],
                            table.fourthCards[table.mySeat]
                    );
                } else {
                    // Passes -2 for each of the four cards of another player's seat.
                    table.players[msg.arg1].showPoker(
                            -2,
                            -2,
                            -2,
                            -2
                    );
                }
                table.soundPlayer.play(SoundPlayer.SoundEffect.Start);
                }
                break;
            case OmahaGameLogic.MSG_NEXT_TURN:
                // Same as MSG_ROUND_BEGIN but without refreshHandCards.
                table.startTurnTimer(table.operationTimeMs);
                table.checkTurn();
                break;
            case 21:
                // Message code 21 calls showHandTip with false and the value in arg1.
                OmahaGameLogic.showHandTip(table, false, msg.arg1);
                break;
            case OmahaGameLogic.MSG_SHOW_PUBLIC_CARDS:
                // obj must be a byte array. arg2 acts as a flag, the same as in MSG_SHOW_PUBLIC_CARD.
                table.tableLayer.dealCards((byte[]) msg.obj, true, msg.arg2 != 0);
                table.updateNextCardButton();
                break;
            default:
                // Any other message code is ignored.
                break;
        }
    }
}
