package com.evsavel.starpoker.ui.pokertable;

import android.content.DialogInterface;

/**
 * A dismiss listener for table dialogs whose onDismiss takes no action, so dismissing changes no
 * table state.
 */
class EmptyDismissListener implements DialogInterface.OnDismissListener {
    final TableController table;

    EmptyDismissListener(TableController table) {
        this.table = table;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
