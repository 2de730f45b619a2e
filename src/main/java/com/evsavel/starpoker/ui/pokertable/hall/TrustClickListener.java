/*
 * Handles the trust dialog's buttons for a given seat and mode. The dialog is dismissed first. A
 * trust-confirm click stores the seat and posts worker task 1, and an ok click tries a take-in for
 * the seat only when the mode is 0.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

class TrustClickListener implements View.OnClickListener {
    final int seat;
    final int trustMode;
    final HallGameController controller;

    TrustClickListener(HallGameController hallgamelogiccontroller, int i, int j) {
        super();
        controller = hallgamelogiccontroller;
        seat = i;
        trustMode = j;
    }

    @Override
    public void onClick(View view) {
        controller.trustDialogs.normalDialog.dismiss();

        if (view.getId() == R.id.trust_confirm) {
            // The seat is stored on the controller before the worker task is posted.
            controller.trustSeat = seat;
            controller.postWorkerTask(1);
            BaseActivity.imConnect("table_trust_click");
        } else if (view.getId() == R.id.trust_ok) {
            if (trustMode == 0) {
                controller.tryTakeIn(seat, true);
            }
        }
    }
}
