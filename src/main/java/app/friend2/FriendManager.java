/*
 * Sends add-friend and remove-friend requests for the logged-in user as JSON POSTs through
 * DataFetcher. Each request gets its own AddFriendCallback or RemoveFriendCallback, which later
 * report to the single FriendActionListener held here. The user's own id comes from ImPreferences;
 * when none is stored, neither request is sent and the listener hears nothing.
 */
package app.friend2;

import android.content.Context;
import android.text.TextUtils;

import app.callback.FriendActionListener;
import app.model3.UserInfo;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import im.prefs.ImPreferences;

import org.json.JSONObject;

public class FriendManager {

	private Context appContext;
	/**
	 * Package-private so the callbacks can read it when a reply arrives; it may be null, and they
	 * check for that.
	 */
	FriendActionListener listener;

	public FriendManager(Context ctx, FriendActionListener listener) {
		// Only the application context is kept, so the manager does not hold on to an activity.
		this.appContext = ctx.getApplicationContext();
		this.listener = listener;
	}

	public void sendAddRequest(int requestCode, UserInfo userInfo) {
		String uid = ImPreferences.getUserId(appContext);
		if (!TextUtils.isEmpty(uid)) {
			try {
				String url = String.format(ApiUrls.friendAddUrl());
				JSONObject obj = new JSONObject();
				obj.put("uid", uid);
				// userInfo must not be null; a null user throws here, is caught below and nothing
				// is posted.
				obj.put("fuid", userInfo.uid);
				obj.put("phone", userInfo.phone);
				obj.put("remark", userInfo.remark);

				RequestParams params = new RequestParams();
				params.setUrl(url);
				params.setJsonBody(obj);
				// The callback keeps requestCode and userInfo so that onAdded can hand back the
				// same values the caller passed in.
				params.setListener(new AddFriendCallback(this, requestCode,
						userInfo));
				DataFetcher.getInstance(appContext).post(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void sendRemoveRequest(UserInfo userInfo) {
		String uid = ImPreferences.getUserId(appContext);
		if (!TextUtils.isEmpty(uid)) {
			try {
				String url = String.format(ApiUrls.friendRemoveUrl());
				JSONObject obj = new JSONObject();
				obj.put("uid", uid);
				// Only the two ids go with a removal; phone and remark are sent only with add
				// requests.
				obj.put("fuid", userInfo.uid);

				RequestParams params = new RequestParams();
				params.setUrl(url);
				params.setJsonBody(obj);
				params.setListener(new RemoveFriendCallback(this, userInfo));
				DataFetcher.getInstance(appContext).post(params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
