/*
 * Opens a chat with the tapped contact, but only when the network is up and the activity's
 * bindTitleView returns 1.
 */
package com.bd.mobogame.im.ui.contacts;

import stats.SystemUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.model3.UserInfo;
import app.resources.AppResources;
import app.util.ToastUtil;
import com.bd.mobogame.im.ui.chat.IMChatActivity;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final IMBaseContactsActivity outer;

    ContactItemClickListener(IMBaseContactsActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (!SystemUtils.isNetworkConnected(outer.getApplicationContext())) {
            ToastUtil.show(outer
                    .getApplicationContext(), AppResources.StringIds.network_canot_work,
                    Toast.LENGTH_LONG);
            return;
        }
        // Any other return value makes the tap do nothing. The contact is read from the clicked
        // adapter, and its uid is passed as a string together with its display name.
        if (outer.bindTitleView() == 1) {
            UserInfo contact = (UserInfo) parent.getAdapter().getItem(pos);
            IMChatActivity.start(outer, String.valueOf(contact.uid), contact.displayName, false, 0, false);
        }
    }
}
