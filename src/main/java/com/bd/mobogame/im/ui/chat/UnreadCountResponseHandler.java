package com.bd.mobogame.im.ui.chat;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;

class UnreadCountResponseHandler implements ResponseListener {
	final ChatInboxFragment outer;

    UnreadCountResponseHandler(final ChatInboxFragment fragment) {
    	outer = fragment;
    }
	
	@Override
	public void onSuccess(int requestCode, JSONObject response) throws JSONException {
		// Ignored unless status is 0 and a listener is set.
		int status = response.optInt("status");
		if(status!=0 || outer.unreadCountListener == null ) {
			return;
		}
		final JSONObject data = response.optJSONObject("data");
		if(data!=null){
			// getInt throws JSONException when unreadFriend or unreadClub is missing.
			int unreadFriendCount = data.getInt("unreadFriend");
			int unreadClubCount = data.getInt("unreadClub");
			int change = 0;
			if (unreadFriendCount != outer.friendRequestCount) {
				outer.friendRequestCount = unreadFriendCount;
				outer.addFriendRequestItem(false);
				change = 1;
			}
			if (unreadClubCount != outer.clubRequestCount) {
				outer.clubRequestCount = unreadClubCount;
				if(outer.clubRequestItem !=null) {
					outer.clubRequestItem.unreadCount = outer.clubRequestCount;
				}
				change = 1;
			}
			// The list refreshes only when a count changed, but the listener gets the total on
			// every success.
			if(change>0){
				outer.refreshList(true);
			}
			outer.unreadCountListener.onUnreadCountChanged(
					outer.unreadChatCount+outer.friendRequestCount+
					outer.clubRequestCount+outer.ctrlMsgCount+outer.singupMsgCount);
		}
	}
	
	@Override
	public void onFailure(int requestCode, Exception error) {
	}
	
}
