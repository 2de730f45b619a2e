/*
 * Handles the trust dialog's buttons, and every click dismisses the dialog first. trust_confirm
 * records the seat in leaveFlag and posts UI refresh 1. trust_ok applies trust to the seat only
 * when mode is 0.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.view.View;

import com.evsavel.starpoker.R;

class TrustDialogClickListener implements View.OnClickListener {
    final SngGameLogicController owner;
    final int mode;
    final int seatIndex;

    /**
     * Arguments come in the order seat index, then mode.
     */
    TrustDialogClickListener(SngGameLogicController sngGameLogicController, int i, int j) {
        owner = sngGameLogicController;
        seatIndex = i;
        mode = j;
    }

    @Override
    public void onClick(View view) {
        owner.buyInDialog.normalDialog.dismiss();
        if (view.getId() == R.id.trust_confirm) {
            owner.leaveFlag = seatIndex;
            owner.postUiRefresh(1);
            return;
        }
        if ((view.getId() == R.id.trust_ok) && (0 == mode)) {
            owner.applyTrust(seatIndex, true);
        }
    }
}
