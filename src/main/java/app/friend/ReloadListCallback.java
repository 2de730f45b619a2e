/*
 * Handles the friend-history reply requested by syncFriends: the parsed list is saved through
 * saveRequests and passed to the callback, without touching friendMap. Failures pass null.
 */
package app.friend;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.model3.UserInfo;
import app.network.ResponseListener;
import app.util.ValueCallback;

class ReloadListCallback implements ResponseListener {

    final FriendManager manager;

    final ValueCallback callback;

    ReloadListCallback(FriendManager manager, ValueCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, JSONObject response) throws JSONException {
        List<UserInfo> friends = UserInfo.parseList(response.optJSONArray("data"));
        // Saved regardless of the reply's status field, even when parsing gave null.
        FriendDatabase.getInstance(manager.context).saveRequests(friends);
        if (callback != null) {
            callback.accept(friends);
        }
    }

    @Override
    public void onFailure(int errorCode, Exception error) {
        if (callback != null) {
            callback.accept(null);
        }
    }

}
