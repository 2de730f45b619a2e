package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

/**
 * Answers the store dialog from MenuActionListener.onMenuClick, reading table.sitDialog at click
 * time. Yes opens the store first, then any click cancels the dialog.
 */
class TrustDialogClickListener implements View.OnClickListener {
    final MenuActionListener menu;

    TrustDialogClickListener(MenuActionListener menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == this.menu.table.sitDialog.yesButton.getId()) {
            this.menu.table.openStoreFromTable();
        }

        this.menu.table.sitDialog.confirmDialog.cancel();
    }
}
