/*
 * Click handler for the more-bet dialog. Any button closes the dialog, and only the confirm button
 * goes on to open the store.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.view.View;

import com.evsavel.starpoker.R;

class ConfirmCancelListener implements View.OnClickListener {
    final HallGameController controller;

    ConfirmCancelListener(HallGameController hallgamelogiccontroller) {
        super();
        controller = hallgamelogiccontroller;
    }

    @Override
    public void onClick(View view) {
        // Cancel runs for every clicked view, before the id check.
        controller.morebetDialog.cancel();
        if (view.getId() == R.id.confirm) {
            controller.gotoStore();
        }
    }
}
