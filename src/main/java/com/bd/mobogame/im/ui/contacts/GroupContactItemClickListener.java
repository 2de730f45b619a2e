/*
 * Opens the group chat for the tapped row of the group list, using that row's group id and name.
 */
package com.bd.mobogame.im.ui.contacts;

import android.view.View;
import android.widget.AdapterView;

import app.model3.GroupInfo;
import com.bd.mobogame.im.ui.chat.IMChatActivity;

class GroupContactItemClickListener implements AdapterView.OnItemClickListener {

    final IMGroupContactsActivity activity;

    GroupContactItemClickListener(IMGroupContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        /**
         * 打开群聊天
         */
        GroupInfo group = (GroupInfo) adapterView.getAdapter().getItem(i);
        // The item is read from the clicked view's own adapter, so the position matches what was
        // tapped.
        IMChatActivity.start(activity, group.gid, group.name, true, 0, false);
    }
}
