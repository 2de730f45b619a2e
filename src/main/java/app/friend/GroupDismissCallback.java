/*
 * Handles a dismiss-group reply. On status 0 it removes the group and its members from the
 * GroupManager's caches and GroupDatabase, then tells the group listener. The callback gets the
 * server status code, or -1 when the request failed.
 */
package app.friend;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.util.ValueCallback;

class GroupDismissCallback implements ResponseListener {

    final GroupManager owner;

    final String key;

    final ValueCallback callback;

    GroupDismissCallback(GroupManager owner, String key, ValueCallback callback) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, JSONObject response) throws JSONException {
        // optInt gives 0 when status is missing, so a reply without it counts as success.
        int code = response.optInt("status");
        if (code == 0) {
            owner.groupsById.remove(key);
            owner.membersByGroup.remove(key);
            GroupDatabase.getInstance(owner.context).deleteGroup(key);
            if (owner.listener != null) {
                owner.listener.onGroupChanged(key);
            }
        }
        // Non-zero codes reach the callback too, with no local change made.
        if (callback != null) {
            callback.accept(code);
        }
    }

    @Override
    public void onFailure(int errorCode, Exception error) {
        if (callback != null) {
            callback.accept(-1);
        }
    }

}
