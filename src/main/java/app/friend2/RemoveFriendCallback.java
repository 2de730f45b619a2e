/*
 * Reports the reply to a remove-friend request to the owning FriendManager's listener. Status 0
 * calls onRemoved with the user; any other status, or a network failure, calls onError.
 */
package app.friend2;

import app.model3.UserInfo;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveFriendCallback implements ResponseListener {

	final FriendManager owner;
	final UserInfo target;

	RemoveFriendCallback(FriendManager owner, UserInfo target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void onSuccess(int status, JSONObject obj) throws JSONException {
		// A missing or non-numeric status reads as 0 and so counts as removed.
		int code = obj.optInt("status");
		if (owner.listener != null) {
			if (code == 0)
				owner.listener.onRemoved(target);
			else
				owner.listener.onError();
		}
	}

	@Override
	public void onFailure(int code, Exception e) {
		if (owner.listener != null)
			owner.listener.onError();
	}

}
