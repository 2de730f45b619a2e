/*
 * Handles taps on the buttons inside a contact row. With no network it only shows a toast.
 * Otherwise, the add button opens the friend-request dialog or sends a share message to the
 * contact's phone, depending on the contact's status. The avatar opens the contact detail screen,
 * with the contact passed as an extra.
 */
package com.bd.mobogame.im.ui.contacts;

import stats.SystemUtils;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.callback.ViewClickListener;
import app.model3.UserInfo;
import app.resources.AppResources;
import app.util.NetworkUtils;
import app.util.ToastUtil;

class ContactItemButtonListener implements ViewClickListener {

    final IMBaseContactsActivity outer;

    ContactItemButtonListener(IMBaseContactsActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(View v, int pos) {
        if (!SystemUtils.isNetworkConnected(outer.getApplicationContext())) {
            ToastUtil.show(outer
                    .getApplicationContext(), AppResources.StringIds.network_canot_work,
                    Toast.LENGTH_LONG);
            return;
        }
        UserInfo contact = (UserInfo) outer.contactsAdapter.getItem(pos);
        if (v.getId() == AppResources.ViewIds.btn_add) {
            // Status 0 opens the request dialog and status 2 sends the share text. Any other
            // status does nothing.
            if (contact.status == 0) {
                outer.showRequestDialog(pos, contact);
            } else if (contact.status == 2) {
                NetworkUtils.sendShareMessage(outer, outer
                        .getResources().getString(AppResources.StringIds.share_messgae), contact.phone);
            }
        } else if (v.getId() == AppResources.ViewIds.iv_avatar) {
            Intent intent = new Intent(outer, IMContactsDetailActivity.class);
            intent.putExtra("ext_contacts_model", contact);
            outer.startActivity(intent);
        }
    }
}
