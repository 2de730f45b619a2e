/*
 * Click handler shared by both buttons of the store dialog. Yes opens the store with parameters,
 * and either button then cancels the dialog's confirm dialog.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.view.View;

class TrustDialogClickListener implements View.OnClickListener {
    final MenuActionListener listener;

    TrustDialogClickListener(MenuActionListener l) {
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == listener.controller.storeDialog.yesButton.getId()) {
            listener.controller.openStoreWithParams();
        }
        listener.controller.storeDialog.confirmDialog.cancel();
    }
}
