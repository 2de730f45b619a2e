/*
 * Sends a friend request for one list contact when the dialog's send button is tapped, using the
 * remark typed into the dialog.
 */
package com.bd.mobogame.im.ui.contacts;

import android.view.View;

import app.model3.UserInfo;

class AddFriendSendListener implements View.OnClickListener {

    final IMBaseContactsActivity outer;
    final UserInfo contact;
    final int pos;
    final AddFriendDialog addFriendDialog;

    AddFriendSendListener(IMBaseContactsActivity outer,
                          AddFriendDialog addFriendDialog,
                          UserInfo contact, int pos) {
        this.outer = outer;
        this.addFriendDialog = addFriendDialog;
        this.contact = contact;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        addFriendDialog.dismiss();
        outer.showProgress();
        // The remark is written onto the contact before sendAddRequest, so the request carries it.
        // The row position is passed through with it.
        contact.remark = addFriendDialog.remarkInput.getText().toString();
        outer.contactsHelper.sendAddRequest(pos, contact);
    }
}
