package com.evsavel.starpoker.ui.pineapple;

import android.content.DialogInterface;

/**
 * Listener for chat dialog dismissal that clears the dialog reference
 * from the fragment.
 */
class PineappleChatDialogDismissListener implements DialogInterface.OnDismissListener {

    final PineapplePokerFragment owner;

    PineappleChatDialogDismissListener(PineapplePokerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null here means no chat dialog is open, however the dialog was dismissed.
        owner.recordDialog = null;
    }
}
