/*
 * Saves the typed remark on the detail screen's contact and sends a friend request for that
 * contact.
 */
package com.bd.mobogame.im.ui.contacts;

import android.view.View;

class RemarkSaveListener implements View.OnClickListener {

    final IMContactsDetailActivity outer;
    final AddFriendDialog setRemarkDialog;

    RemarkSaveListener(IMContactsDetailActivity outer, AddFriendDialog setRemarkDialog) {
        this.outer = outer;
        this.setRemarkDialog = setRemarkDialog;
    }

    @Override
    public void onClick(View v) {
        setRemarkDialog.dismiss();
        // contactInfo must be non-null here, because the remark is written onto it before sending.
        outer.contactInfo.remark = setRemarkDialog.remarkInput.getText().toString();
        outer.sendFriendRequest(outer.contactInfo);
    }
}
