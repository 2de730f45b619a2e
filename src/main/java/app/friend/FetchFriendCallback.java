/*
 * Handles a user-detail reply: it parses the data object into a UserInfo, caches it in the
 * FriendManager's friendMap under the requested uid, and gives the parsed result to the callback,
 * or null when the request failed.
 */
package app.friend;

import org.json.JSONException;
import org.json.JSONObject;

import app.model3.UserInfo;
import app.network.ResponseListener;
import app.util.ValueCallback;
import im.prefs.ImPreferences;

class FetchFriendCallback implements ResponseListener {

    final FriendManager manager;

    final String uid;

    final ValueCallback callback;

    FetchFriendCallback(FriendManager manager, String uid, ValueCallback callback) {
        this.manager = manager;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, JSONObject response) throws JSONException {
        UserInfo info = UserInfo.parseUser(response.optJSONObject("data"));
        if (info != null) {
            manager.friendMap.put(uid, info);
            // When the fetched uid is the logged-in user, the stored user name is refreshed from
            // the nick, so fetching one's own details also updates preferences.
            if (uid.equals(ImPreferences.getUserId(manager.context))) {
                ImPreferences.setUserName(manager.context, info.nick);
            }
        }
        if (callback != null) {
            callback.accept(info);
        }
    }

    @Override
    public void onFailure(int errorCode, Exception error) {
        if (callback != null) {
            callback.accept(null);
        }
    }

}
