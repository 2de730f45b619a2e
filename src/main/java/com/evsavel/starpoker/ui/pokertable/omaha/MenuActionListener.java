/*
 * Reacts to the in-game menu. Leave and stand-up may be blocked by a trust-time toast while a
 * minimum play time is still running; otherwise they go to the table's leave or stand-up paths.
 * The other entries forward to store, buy-in, sound, rebuy and keep-seat calls on OmahaGameLogic.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.pokertable.MenuLayer;
import com.evsavel.starpoker.ui.pokertable.SeatInfo;

import app.util.CommonUtil;

class MenuActionListener implements MenuLayer.MenuListener {

     final OmahaGameLogic table;

     MenuActionListener(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void onMenuClick() {
        // A new dialog replaces table.confirmDialog on every open. DialogConfirmListener reads
        // that field at click time, so it must be assigned before the buttons get their listener.
        table.confirmDialog = new CommonDialogs();
        table.confirmDialog.showYesNoInGameDialog(table.activity, R.string.room_to_store, R.string.yes, R.string.cancel);
        // One listener serves both buttons and tells them apart by view id.
        DialogConfirmListener dismissListener = new DialogConfirmListener(this);
        table.confirmDialog.yesButton.setOnClickListener(dismissListener);
        table.confirmDialog.cancelButton.setOnClickListener(dismissListener);
    }

    @Override
    public void onLeaveClick() {
        // 离开房间
        if (table.shortestTime > 0 && table.tableLayer.getSeconds() > 0 && table.trustMode != 1
                && table.mySeat != -1 && table.gameStatus != OmahaGameLogic.GameStatus.BEFORE_READY
                && table.mySeat >= 0 && table.players[table.mySeat].getStatus() != SeatInfo.PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
            // Example: a shortestTime of 90 gives 1.5f, which formatFloat turns into the text for
            // the title.
            String trustType = CommonUtil.formatFloat((float) table.shortestTime / 60);
            OmahaGameLogic.showTrustToast(table, 1, 1,
                    table.activity.getString(R.string.trust_time_toast_title, trustType),
                    table.activity.getString(R.string.trust_time_toast_text,
                            table.formatTime(table.tableLayer.getSeconds())));
        } else {
            // With no toast, trustMode 1 goes straight to exitRoom, and any other mode goes
            // through onOutRoomClick.
            if (table.trustMode != 1) {
                table.onOutRoomClick();
            } else {
                table.exitRoom();
            }
        }
    }

    @Override
    public void onStandUpClick() {
        // 站起
        if (table.shortestTime > 0 && table.tableLayer.getSeconds() > 0
                && table.gameStatus != OmahaGameLogic.GameStatus.BEFORE_READY
                && table.mySeat >= 0 && table.players[table.mySeat].getStatus() != SeatInfo.PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
            String trustType = CommonUtil.formatFloat((float) table.shortestTime / 60);
            if (table.trustMode != 1) {
                OmahaGameLogic.showTrustToast(table, 1, 0,
                        table.activity.getString(R.string.trust_time_toast_title, trustType),
                        table.activity.getString(R.string.trust_time_toast_text,
                                table.formatTime(table.tableLayer.getSeconds())));
            } else {
                OmahaGameLogic.showTrustToast(table, 2, 0,
                        table.activity.getString(R.string.trust_time_toast_title, trustType),
                        table.activity.getString(R.string.trust_time_toast_text,
                                table.formatTime(table.tableLayer.getSeconds())));
            }
        } else {
            // With no blocking toast, the stand-up request is sent directly.
            table.sendLeaveSeat();
        }
    }

    @Override
    public void onReBuyInClick() {
        // buy in
        table.tryTakeIn();
    }

    @Override
    public void onMenuOpen() {
        // Rebuy is offered only while seated (mySeat not -1). Its second flag is the negation of
        // isSeatOverMax.
        table.menuLayer.setRebuyState(table.mySeat != -1, !table.isSeatOverMax());
    }

    @Override
    public void onOwnerOptionClick() {
        table.showBuyInDialog();
    }

    @Override
    public void onMuteToggle() {
        table.toggleSound();
    }

    @Override
    public void onManagerClick() {
    }

    @Override
    public void onKeepSeatClick() {
        table.gameClient.sendKeepSeatRequest();
    }
}
