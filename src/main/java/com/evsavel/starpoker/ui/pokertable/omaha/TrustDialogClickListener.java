/*
 * Handles the buttons of table.trustTimeDialog for the seat and trust mode captured at
 * construction.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

class TrustDialogClickListener implements View.OnClickListener {

    final OmahaGameLogic table;
    final int seat;
    final int trustMode;

    TrustDialogClickListener(OmahaGameLogic table, int seat, int trustMode) {
        this.table = table;
        this.seat = seat;
        this.trustMode = trustMode;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed on every click, before the button is identified.
        table.trustTimeDialog.normalDialog.dismiss();
        if (v.getId() == R.id.trust_confirm) {
            // The seat is recorded before scheduleGameTask(1) runs, so that task can read it.
            table.leaveAfterHand = seat;
            table.scheduleGameTask(1);
            BaseActivity.imConnect("table_trust_click");
        } else if (v.getId() == R.id.trust_ok){
            // The trust_ok button applies trust mode only when trustMode is 0. For other modes it
            // just closes the dialog.
            if (trustMode == 0) {
                OmahaGameLogic.applyTrustMode(table, seat, true);
            }
        }
    }
}
