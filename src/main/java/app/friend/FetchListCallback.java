/*
 * Handles the friend-list reply. On status 0 it sorts the parsed friends with the manager's
 * sorter, merges them into friendMap, notifies change listeners and saves the list to
 * FriendDatabase. The callback gets the parsed list whatever the status, and null when the request
 * failed.
 */
package app.friend;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.model3.UserInfo;
import app.network.ResponseListener;
import app.util.ValueCallback;

class FetchListCallback implements ResponseListener {

    final FriendManager manager;

    final ValueCallback callback;

    FetchListCallback(FriendManager manager, ValueCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, JSONObject response) throws JSONException {
        List<UserInfo> friends = UserInfo.parseList(response.optJSONArray("data"));
        int code = response.optInt("status");
        if (code == 0) {
            if (friends != null) {
                Collections.sort(friends, manager.sorter);
                // An empty list clears the map; a non-empty one only adds or replaces entries, so
                // friends missing from the reply stay cached.
                if (friends.isEmpty()) {
                    manager.friendMap.clear();
                } else {
                    for (UserInfo info : friends) {
                        manager.friendMap.put(info.uid, info);
                    }
                }
                manager.notifyChanged();
            }
            // Runs for status 0 even when parsing gave null.
            FriendDatabase.getInstance(manager.context).saveFriends(friends);
        }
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
