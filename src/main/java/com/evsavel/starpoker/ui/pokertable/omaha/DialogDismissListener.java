/*
 * Clears the player view's userDialog reference when that dialog is dismissed, so the view holds
 * no closed dialog.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final OmahaPlayerView fragment;

    DialogDismissListener(OmahaPlayerView playerView) {
        fragment = playerView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.userDialog = null;
    }
}
