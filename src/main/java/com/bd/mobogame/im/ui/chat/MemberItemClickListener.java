package com.bd.mobogame.im.ui.chat;

import com.bd.mobogame.im.ui.contacts.IMContactsDetailActivity;
import android.content.Intent;
import android.view.View;

/**
 * A member cell of the chat settings opens that member's contact detail (with the group, when
 * the settings are a group's).
 */
class MemberItemClickListener implements View.OnClickListener {

    final IMChatSettingActivity.MemberAdapter adapter;
    final int position;

    MemberItemClickListener(IMChatSettingActivity.MemberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        IMChatSettingActivity activity = (IMChatSettingActivity) v.getContext();
        IMChatSettingActivity.MemberInfo member = adapter.getMember(position);
        Intent intent = new Intent(activity, IMContactsDetailActivity.class);
        intent.putExtra("ext_contacts_uid", member.userId);
        if (activity.isGroup) {
            intent.putExtra("ext_group_Id", activity.groupId);
        }
        activity.startActivity(intent);
    }
}
