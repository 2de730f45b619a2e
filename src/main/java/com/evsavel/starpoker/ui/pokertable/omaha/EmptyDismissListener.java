/*
 * Dismiss listener whose callback has an empty body, so closing the dialog has no side effect
 * here.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.content.DialogInterface;

class EmptyDismissListener implements DialogInterface.OnDismissListener {
    final OmahaGameLogic logic;

    EmptyDismissListener(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
