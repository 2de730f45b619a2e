/*
 * When the dialog's button is pressed, shares the app using the share title and message strings,
 * then closes the dialog. The application context is used rather than the activity.
 */
package com.bd.mobogame.im.ui.contacts;

import android.content.DialogInterface;

import app.resources.AppResources;
import app.util.NetworkUtils;

class DetailShareConfirmListener implements DialogInterface.OnClickListener {

    final IMContactsDetailActivity outer;

    DetailShareConfirmListener(IMContactsDetailActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetworkUtils.shareApp(outer
                .getApplicationContext(), AppResources.StringIds.share_title, AppResources.StringIds.share_messgae);
        dialog.dismiss();
    }
}
