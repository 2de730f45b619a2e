/*
 * Click handler for the owner's take-in confirm dialog: every click cancels that dialog, and only
 * its yes button makes the owner leave the table.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    final SngGameLogicController owner;

    PositiveClickListener(SngGameLogicController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.takeInDialog.confirmDialog.cancel();
        if (v.getId() == owner.takeInDialog.yesButton.getId()) {
            owner.leaveTable();
        }
    }
}
