/*
 * Supplies the group member list with a new MemberItemHolder for every member; the model is not
 * looked at.
 */
package com.bd.mobogame.im.ui.contacts;

import app.model3.UserInfo;
import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;

class MemberHolderFactory implements AdapterCreators.AdapterCreator<UserInfo> {

    final IMGroupAllMemberActivity activity;

    MemberHolderFactory(IMGroupAllMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public ChatItemHolder createHolder(UserInfo model) {
        return new IMGroupAllMemberActivity.MemberItemHolder();
    }
}
