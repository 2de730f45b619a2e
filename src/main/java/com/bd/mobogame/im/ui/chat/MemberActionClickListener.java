package com.bd.mobogame.im.ui.chat;

import android.view.View;

/**
 * The action cells of the chat settings' member grid: the add cell (tag VIEW_TYPE_ADD) adds
 * members, the remove cell removes them.
 */
class MemberActionClickListener implements View.OnClickListener {

    final IMChatSettingActivity.MemberAdapter adapter;

    MemberActionClickListener(IMChatSettingActivity.MemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        IMChatSettingActivity activity = (IMChatSettingActivity) v.getContext();
        if (Integer.valueOf(IMChatSettingActivity.MemberAdapter.VIEW_TYPE_ADD).equals(v.getTag())) {
            activity.openAddMembers();
        } else {
            activity.openRemoveMembers();
        }
    }
}
