/*
 * Closes the add-friend dialog when its cancel button is tapped, so no request is sent. The
 * activity reference is stored but not used here.
 */
package com.bd.mobogame.im.ui.contacts;

import android.view.View;

class AddFriendCancelListener implements View.OnClickListener {

    final IMBaseContactsActivity outer;
    final AddFriendDialog addFriendDialog;

    AddFriendCancelListener(IMBaseContactsActivity outer, AddFriendDialog addFriendDialog) {
        this.outer = outer;
        this.addFriendDialog = addFriendDialog;
    }

    @Override
    public void onClick(View v) {
        addFriendDialog.dismiss();
    }
}
