/*
 * Single-method callback that hands one UserInfo to whoever asked for it.
 */
package app.callback;

import app.model3.UserInfo;

public interface UserCallback {

	public void onUser(UserInfo userInfo);
}
