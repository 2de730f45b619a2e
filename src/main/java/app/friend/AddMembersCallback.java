/*
 * Handles the server reply to an add-members request made through a GroupManager. On status 0 with
 * type 0, it appends the given friends to the group's cached member list, puts that list back in
 * membersByGroup and saves it to GroupDatabase as page 0 and as members. The callback always gets
 * the group key on a reply, whatever its status, and null when the request failed. Both paths
 * clear the owner's membersSyncing flag after the callback.
 */
package app.friend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.model3.UserInfo;
import app.network.ResponseListener;
import app.util.ValueCallback;

/**
 * Adds members to a group's cached member list once the server accepts them.
 */
class AddMembersCallback implements ResponseListener {

    final GroupManager owner;

    /**
     * Only type 0 changes the cache and database; any other type just reports the key back.
     */
    final int type;

    final String key;

    final List friends;

    final ValueCallback callback;

    AddMembersCallback(GroupManager owner,
                          int type,
                          String key,
                          List friends,
                          ValueCallback callback) {
        this.owner = owner;
        this.type = type;
        this.key = key;
        this.friends = friends;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, JSONObject response) throws JSONException {
        // optInt yields 0 when status is missing, so a reply without it is treated as accepted.
        int code = response.optInt("status");
        if (code == 0) {
            if (type == 0) {
                List<UserInfo> members = owner.membersByGroup.get(key);
                // A group with no cached list starts from an empty one, so the added friends
                // become its whole list.
                if (members == null) {
                    members = new ArrayList<UserInfo>();
                }
                members.addAll(friends);
                owner.membersByGroup.put(key, members);
                GroupDatabase.getInstance(owner.context).saveGroupMembers(key, 0, members);
                GroupDatabase.getInstance(owner.context).saveMembers(members);
            }
        }
        if (callback != null) {
            callback.accept(key);
        }
        // Cleared on success and on failure alike, and only after the callback has run.
        owner.membersSyncing = false;
    }

    @Override
    public void onFailure(int errorCode, Exception error) {
        if (callback != null) {
            callback.accept(null);
        }
        owner.membersSyncing = false;
    }

}
