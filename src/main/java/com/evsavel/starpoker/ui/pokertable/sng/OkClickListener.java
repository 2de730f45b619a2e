/*
 * Click handler for the owner's message dialog: every click closes the dialog, and only a click on
 * the ok button goes on to the store.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.view.View;

import com.evsavel.starpoker.R;

class OkClickListener implements View.OnClickListener {
    final SngGameLogicController owner;

    OkClickListener(SngGameLogicController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.messageDialog.cancel();
        if (v.getId() == R.id.ok) {
            owner.gotoStore();
        }
    }
}
