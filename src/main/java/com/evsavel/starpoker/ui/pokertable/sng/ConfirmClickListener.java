/*
 * Click handler for the owner's message dialog: every click closes the dialog, and only a click on
 * the confirm button then sends the user to the store.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.view.View;

import com.evsavel.starpoker.R;

class ConfirmClickListener implements View.OnClickListener {
    final SngGameLogicController owner;

    ConfirmClickListener(SngGameLogicController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.messageDialog.cancel();
        if (v.getId() == R.id.confirm) {
            owner.gotoStore();
        }
    }
}
