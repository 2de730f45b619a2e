/*
 * Dialog dismiss listener whose onDismiss does nothing; it only holds a reference to the
 * controller.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.content.DialogInterface;

class NoOpDismissListener implements DialogInterface.OnDismissListener {

    final HallGameController controller;

    NoOpDismissListener(HallGameController c) {
        controller = c;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // Intentionally empty
    }
}
