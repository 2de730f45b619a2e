/*
 * Closes the remove-friend confirmation dialog without removing anyone. The activity reference is
 * unused.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;

class RemoveFriendDismissListener implements DialogInterface.OnClickListener {

    final IMFriendsContactsActivity outer;

    RemoveFriendDismissListener(IMFriendsContactsActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
