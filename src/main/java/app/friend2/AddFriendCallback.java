/*
 * Turns the server's reply to an add-friend request into a call on the owning FriendManager's
 * listener. It keys on the JSON "status" field: 0 calls onAdded with the saved request code and
 * user, 1 calls onPending, 2 calls onRejected, and any other code calls nothing.
 */
package app.friend2;

import app.model3.UserInfo;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class AddFriendCallback implements ResponseListener {

	final FriendManager owner;
	final int requestCode;
	final UserInfo target;

	AddFriendCallback(FriendManager owner, int req, UserInfo target) {
		this.owner = owner;
		this.requestCode = req;
		this.target = target;
	}

	@Override
	public void onSuccess(int status, JSONObject obj) throws JSONException {
		// optInt gives 0 when "status" is missing or not a number, so such a reply is reported as
		// added.
		int code = obj.optInt("status");
		if (owner.listener != null) {
			if (code == 0)
				owner.listener.onAdded(requestCode, target);
			else if (code == 1)
				owner.listener.onPending();
			else if (code == 2) {
				owner.listener.onRejected();
			}
		}
	}

	@Override
	public void onFailure(int code, Exception e) {
		// A network failure is passed on as onPending. The listener is read when the reply
		// arrives, so it is checked for null here.
		if (owner.listener != null)
            owner.listener.onPending();
	}

}
