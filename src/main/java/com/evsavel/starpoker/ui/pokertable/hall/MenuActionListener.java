/*
 * Receives the table menu's clicks and turns them into controller calls. Leave and stand-up first
 * check whether a minimum stay (shortestTime) is still running for a seated player; if it is, they
 * show the trust dialog with the remaining table time instead of acting at once. The store click
 * opens a yes/no dialog held on the controller, and both of its buttons share one
 * TrustDialogClickListener.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.pokertable.MenuLayer;
import com.evsavel.starpoker.ui.pokertable.SeatInfo;
import app.util2.CommonUtil;

class MenuActionListener implements MenuLayer.MenuListener {
    final HallGameController controller;

    MenuActionListener(HallGameController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void onMenuClick() {
        // The dialog is stored on the controller because TrustDialogClickListener reads its yes
        // button and confirm dialog from there.
        controller.storeDialog = new CommonDialogs();
        controller.storeDialog.showYesNoInGameDialog(controller.activity, R.string.room_to_store, R.string.yes, R.string.cancel);
        TrustDialogClickListener dialogListener = new TrustDialogClickListener(this);
        controller.storeDialog.yesButton.setOnClickListener(dialogListener);
        controller.storeDialog.cancelButton.setOnClickListener(dialogListener);
    }

    @Override
    public void onLeaveClick() {
        // The dialog shows only if all of these hold: a minimum stay is set, the table timer has
        // seconds left, the trust state is not 1, the player is seated, the seat phase is past
        // BEFORE_READY and the seat is not in keep-seat status. mySeatPosition >= 0 is tested
        // before playerSeats is indexed.
        if (controller.shortestTime > 0 && controller.tableLayer.getSeconds() > 0 &&
                controller.trustState != 1 && controller.mySeatPosition != -1 &&
                controller.seatPhase != HallGameController.SeatPhase.BEFORE_READY &&
                controller.mySeatPosition >= 0 &&
                controller.playerSeats[controller.mySeatPosition].getStatus() != SeatInfo.PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
            // shortestTime is divided by 60 before formatting; 90 becomes 1.5.
            String formatted = CommonUtil.formatFloat((float) controller.shortestTime / 60.0F);
            // Leave passes (1, 1); stand-up below passes (1, 0) or (2, 0), depending on the trust
            // state.
            controller.showTrustDialog(1, 1,
                    controller.activity.getString(R.string.trust_time_toast_title, formatted),
                    controller.activity.getString(R.string.trust_time_toast_text, controller.formatTime(controller.tableLayer.getSeconds())));
        } else if (controller.trustState != 1) {
            controller.onOutRoomClicked();
        } else {
            controller.exitWithoutDialog();
        }
    }

    @Override
    public void onStandUpClick() {
        // Uses the same conditions as leave except the trust state, which here only chooses the
        // dialog's first argument.
        if (controller.shortestTime > 0 && controller.tableLayer.getSeconds() > 0 &&
                controller.seatPhase != HallGameController.SeatPhase.BEFORE_READY &&
                controller.mySeatPosition >= 0 &&
                controller.playerSeats[controller.mySeatPosition].getStatus() != SeatInfo.PlayerStatus.PLAYER_STATUS_KEEP_SEAT) {
            String formatted = CommonUtil.formatFloat((float) controller.shortestTime / 60.0F);
            if (controller.trustState != 1) {
                controller.showTrustDialog(1, 0,
                        controller.activity.getString(R.string.trust_time_toast_title, formatted),
                        controller.activity.getString(R.string.trust_time_toast_text, controller.formatTime(controller.tableLayer.getSeconds())));
            } else {
                controller.showTrustDialog(2, 0,
                        controller.activity.getString(R.string.trust_time_toast_title, formatted),
                        controller.activity.getString(R.string.trust_time_toast_text, controller.formatTime(controller.tableLayer.getSeconds())));
            }
        } else {
            // With no minimum stay running, the player leaves the seat directly.
            controller.sendLeaveSeat();
        }
    }

    @Override
    public void onReBuyInClick() {
        controller.takeInChips();
    }

    @Override
    public void onMenuOpen() {
        // Rebuy is offered only to a seated player; the second flag passed is the negation of
        // canRebuy.
        controller.menuLayer.setRebuyState(controller.mySeatPosition != -1, !controller.canRebuy());
    }

    @Override
    public void onManagerClick() {
        controller.showManagerPanel();
    }

    @Override
    public void onOwnerOptionClick() {
        controller.showBuyInDialog();
    }

    @Override
    public void onMuteToggle() {
    }

    @Override
    public void onKeepSeatClick() {
        // A keep-seat click calls closeResourceServer on the network client.
        controller.netClient.closeResourceServer();
    }
}
