/*
 * Merges the server's answer about uploaded phone numbers into the local contacts. On status 0
 * with a parsed list, each contact whose phone equals a remote entry's phone takes that entry's
 * status, and status 0 also sets its sort letter to a star; every contact is kept. Any other
 * outcome passes the original list to finishLoad unchanged.
 */
package app.friend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.model3.UserInfo;
import app.network.ResponseListener;
import app.util.ValueCallback;

class MergeRemoteCallback implements ResponseListener {

    final FriendManager manager;

    final List friends;

    final ValueCallback callback;

    MergeRemoteCallback(FriendManager manager, List friends, ValueCallback callback) {
        this.manager = manager;
        this.friends = friends;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, JSONObject response) throws JSONException {
        int code = response.optInt("status");
        List<UserInfo> remoteFriends = UserInfo.parseList(response.optJSONArray("data"));
        List<UserInfo> contacts = new ArrayList<UserInfo>();
        if (code == 0 && remoteFriends != null) {
            // Compares every contact with every remote entry, so 100 contacts and 50 entries mean
            // 5000 checks; if several entries share a phone, the last one wins. Each contact needs
            // a non-null phone, since equals is called on it.
            for (UserInfo friend : (List<UserInfo>) friends) {
                for (UserInfo remote : remoteFriends) {
                    if (friend.phone.equals(remote.phone)) {
                        friend.status = remote.status;
                        if (remote.status == 0) {
                            friend.sortLetter = "☆";
                        }
                    }
                }
                contacts.add(friend);
            }
            manager.finishLoad(contacts, callback);
        } else {
            manager.finishLoad(friends, callback);
        }
    }

    @Override
    public void onFailure(int errorCode, Exception error) {
        // Failure still completes the load with the unmerged contacts, so the caller's callback
        // runs.
        error.printStackTrace();
        manager.finishLoad(friends, callback);
    }

}
