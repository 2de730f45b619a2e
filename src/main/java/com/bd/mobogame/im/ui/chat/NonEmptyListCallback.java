package com.bd.mobogame.im.ui.chat;

import java.util.List;

import app.model3.UserInfo;
import app.util.ValueCallback;

class NonEmptyListCallback implements ValueCallback<List<UserInfo>> {
	final ChatInboxFragment outer;

    NonEmptyListCallback(final ChatInboxFragment fragment) {
    	outer = fragment;
    }

	@Override
    public void accept(final List<UserInfo> users) {
		// Adds the friend request item only for a non-empty list. Null or empty changes nothing.
		if(users != null && !users.isEmpty()) {
			outer.addFriendRequestItem(true);
		}
	}
	
}
