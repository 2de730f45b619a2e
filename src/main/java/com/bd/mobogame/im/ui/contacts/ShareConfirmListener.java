/*
 * Shares the app through the action handler's activity, using the share title and message strings.
 * It then closes the dialog that offered sharing.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;

import app.resources.AppResources;
import app.util.NetworkUtils;

class ShareConfirmListener implements DialogInterface.OnClickListener {

    final IMBaseContactsActivity.ContactActionHandler handler;

    ShareConfirmListener(IMBaseContactsActivity.ContactActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetworkUtils.shareApp(handler.outer,
                AppResources.StringIds.share_title, AppResources.StringIds.share_messgae);
        dialog.dismiss();
    }
}
