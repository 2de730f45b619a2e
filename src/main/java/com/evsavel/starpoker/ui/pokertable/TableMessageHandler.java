package com.evsavel.starpoker.ui.pokertable;

import android.os.Message;

import com.evsavel.starpoker.ui.base.WeakHandler;
import app.util2.SoundPlayer;

/**
 * Runs table UI updates for handler messages, chosen by their what code. Codes not listed are
 * ignored.
 */
class TableMessageHandler implements WeakHandler.MessageCallback {
    final TableController table;

    TableMessageHandler(TableController table) {
        this.table = table;
    }

    @Override
    public void onMessage(Message message) {
        boolean extraFlag;
        switch(message.what) {
            case 4:
                int seat = message.arg1;
                // arg1 is a seat index into seats. An invisible seat gets no cards and no sound.
                if(this.table.seats[seat].isVisible()) {
                    if(seat == this.table.mySeat) {
                        // Only the local seat shows its real cards; every other seat is dealt -2
                        // for both cards.
                        this.table.seats[seat].dealCards(this.table.firstCards[this.table.mySeat], this.table.secondCards[this.table.mySeat]);
                    } else {
                        this.table.seats[seat].dealCards(-2, -2);
                    }

                    this.table.soundPlayer.play(SoundPlayer.SoundEffect.Start);
                }
                break;
            case 5:
                // Codes 5 and 17 both restart the countdown with actionTimeMillis and refresh the
                // turn; only 5 also recomputes the card type.
                this.table.showCountdownTimer(this.table.actionTimeMillis);
                this.table.updateCardType();
                this.table.refreshTurn();
                break;
            case 12:
                // arg2 carries a boolean as 0 or non-zero, and arg1 is the card passed to addCard.
                extraFlag = message.arg2 != 0;
                this.table.tableLayer.addCard(message.arg1, true, extraFlag);
                this.table.updateCardType();
                break;
            case 17:
                this.table.showCountdownTimer(this.table.actionTimeMillis);
                this.table.refreshTurn();
                break;
            case 21:
                this.table.updateCardType();
                break;
            case 22:
                extraFlag = message.arg2 != 0;
                // obj must be a byte[], or the cast throws.
                this.table.tableLayer.dealCards((byte[])message.obj, true, extraFlag);
                this.table.updateCardType();
        }

    }
}
