/*
 * Handles one page of a club's member list. It parses the data array, empties the owner's whole
 * membersByGroup cache, stores the parsed members under this key only when at least one came back,
 * saves the page to GroupDatabase, and hands the parsed list, possibly null, to the callback.
 * Failures hand over null.
 */
package app.friend;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.model3.UserInfo;
import app.network.ResponseListener;
import app.util.ValueCallback;

class ClubMembersPageCallback implements ResponseListener {

    final GroupManager owner;

    final String key;

    final int page;

    final ValueCallback callback;

    ClubMembersPageCallback(GroupManager owner, String key, int page, ValueCallback callback) {
        this.owner = owner;
        this.key = key;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, JSONObject response) throws JSONException {
        List<UserInfo> members = UserInfo.parseList(response.optJSONArray("data"));
        // This clears every group's cached members, not only this key's, so afterwards the map
        // holds at most this one entry.
        owner.membersByGroup.clear();
        if (members != null && members.size() > 0) {
            owner.membersByGroup.put(key, members);
        }
        // Saved even when the parsed list is null or empty.
        GroupDatabase.getInstance(owner.context).saveGroupMembers(key, page, members);
        if (callback != null) {
            callback.accept(members);
        }
    }

    @Override
    public void onFailure(int errorCode, Exception error) {
        if (callback != null) {
            callback.accept(null);
        }
    }

}
