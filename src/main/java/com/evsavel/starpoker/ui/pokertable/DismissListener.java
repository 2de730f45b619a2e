/*
 * Clears the fragment's cardDialog reference when that dialog is dismissed, so the fragment does
 * not keep hold of a closed dialog.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener{
    final PokerTableFragment fragment;

    DismissListener(PokerTableFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.cardDialog = null;
    }
}
