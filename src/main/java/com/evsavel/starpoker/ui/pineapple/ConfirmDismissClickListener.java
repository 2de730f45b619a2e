/*
 * Handles the yes and cancel buttons of the dismiss-room confirmation built in
 * TableOperationListener.onDismissed; both close the dialog, and only yes sends reqGroupRoomStatus
 * with the last cached status and the controller's room id.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.view.View;

import com.evsavel.starpoker.commonview.CommonDialogs;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.PokerRequests;

class ConfirmDismissClickListener implements View.OnClickListener {
    final TableOperationListener parent;
    final CommonDialogs dialog;

    ConfirmDismissClickListener(TableOperationListener parent, CommonDialogs dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirmDialog.cancel();
        if (v.getId() == dialog.yesButton.getId())
            PokerRequests.reqGroupRoomStatus(AppHelper.getLastStatus(), parent.controller.roomId, 0);
    }
}
