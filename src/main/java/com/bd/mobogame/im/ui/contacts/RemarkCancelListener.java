/*
 * Closes the remark dialog on the contact detail screen without saving the typed remark. The
 * activity reference is not used.
 */
package com.bd.mobogame.im.ui.contacts;

import android.view.View;

class RemarkCancelListener implements View.OnClickListener {

    final IMContactsDetailActivity outer;
    final AddFriendDialog setRemarkDialog;

    RemarkCancelListener(IMContactsDetailActivity outer, AddFriendDialog setRemarkDialog) {
        this.outer = outer;
        this.setRemarkDialog = setRemarkDialog;
    }

    @Override
    public void onClick(View v) {
        setRemarkDialog.dismiss();
    }
}
