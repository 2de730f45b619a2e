/*
 * Handles both buttons of the go-to-store dialog opened by MenuActionListener.onMenuClick.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {

    final MenuActionListener menu;

    DialogConfirmListener(MenuActionListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // The dialog is read through menu.table at click time, so it is whatever instance
        // table.confirmDialog holds when the click happens.
        if (v.getId() == menu.table.confirmDialog.yesButton.getId()) {
            menu.table.openStore();
        }
        // The dialog is cancelled after the optional openStore call, on either button.
        menu.table.confirmDialog.confirmDialog.cancel();
    }
}
