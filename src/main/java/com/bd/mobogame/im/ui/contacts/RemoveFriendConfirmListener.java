/*
 * Confirms the removal of one friend. It closes the dialog, shows progress, then asks the contacts
 * helper to send the remove request for the contact given at construction.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;

import app.model3.UserInfo;

class RemoveFriendConfirmListener implements DialogInterface.OnClickListener {

    final IMFriendsContactsActivity outer;
    final UserInfo contact;

    RemoveFriendConfirmListener(IMFriendsContactsActivity outer, UserInfo contact) {
        this.outer = outer;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        outer.showProgress();
        outer.contactsHelper.sendRemoveRequest(contact);
    }
}
