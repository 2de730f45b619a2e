/*
 * Callbacks for friend requests. AddFriendCallback and RemoveFriendCallback call onAdded,
 * onPending, onRejected, onRemoved and onError.
 */
package app.callback;

import app.model3.UserInfo;

public interface FriendActionListener {

	public void onResult(int requestCode);

	public void onError();

	public void onAdded(int requestCode, UserInfo userInfo);

	public void onAddedWithCode(int friendStatus, UserInfo info,
			int requestCode);

	public void onRemoved(UserInfo userInfo);

	public void onPending();
	
	public void onRejected();
}
