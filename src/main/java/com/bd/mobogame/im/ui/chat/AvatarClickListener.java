/*
 * Opens the contact detail screen when a sender's avatar is tapped in the chat list, or shows a
 * long toast instead when the device has no network. In a group chat the user record comes from
 * that group's member list, and otherwise from the friend list; the record and the raw user id are
 * both passed to the detail screen.
 */
package com.bd.mobogame.im.ui.chat;

import com.bd.mobogame.im.ui.contacts.IMContactsDetailActivity;
import android.content.Intent;
import android.widget.Toast;

import app.chat.message.ChatMessageItem;
import app.friend.FriendManager;
import app.friend.GroupManager;
import app.resources.AppResources;
import app.model3.UserInfo;
import stats.SystemUtils;
import app.util.ToastUtil;


class AvatarClickListener implements ChatMessageItem.OnUserClickListener {

    final ChatFragment fragment;

    AvatarClickListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void onUserClick(String userId) {
        if (!SystemUtils.isNetworkConnected(fragment.getActivity())) {
            ToastUtil.show(fragment.getActivity(), AppResources.StringIds.network_canot_work, Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent(fragment.getActivity(), IMContactsDetailActivity.class);
            UserInfo user;
            if (fragment.isGroupChat) {
                user = GroupManager.getInstance(fragment.getActivity()).findMember(fragment.addresseeId, userId);
            } else {
                user = FriendManager.getInstance(fragment.getActivity()).getFriend(userId);
            }
            intent.putExtra("ext_contacts_model", user);
            intent.putExtra("ext_contacts_uid", userId);
            // The group id is added as an extra only when groupType is 1; other chats send just
            // the user record and id.
            if (fragment.groupType == 1) {
                intent.putExtra("ext_group_Id", fragment.addresseeId);
            }
            fragment.startActivity(intent);
        }
    }

}
