/*
 * Handles the server reply to the group-creation POST sent by GroupManager.createGroup. On success
 * it builds a GroupInfo from the returned gid and from the owner, name and member list captured
 * when the request was made. It stores that group in the manager's maps and in GroupDatabase. It
 * then notifies the change listener, the caller's callback and the manager's event listeners, in
 * that order. On failure only the caller's callback runs, with null.
 */
package app.friend;

import app.model3.GroupInfo;
import app.network.ResponseListener;
import app.util.ValueCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CreateGroupCallback implements ResponseListener {

    final GroupManager manager;
    final String ownerId;
    final String groupName;
    final List members;
    final ValueCallback callback;

    CreateGroupCallback(GroupManager manager, String myId, String gname, List users, ValueCallback callback) {
        this.manager = manager;
        this.ownerId = myId;
        this.groupName = gname;
        this.members = users;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, JSONObject json) throws JSONException {
        final String gid = json.optJSONObject("data").optString("gid");
        GroupInfo info = new GroupInfo();
        info.owner = ownerId;
        info.gid = gid;
        info.name = groupName;
        manager.groupsById.put(gid, info);
        // The cached member list is the same list object the caller passed to createGroup, not a
        // copy.
        manager.membersByGroup.put(gid, members);
        GroupDatabase.getInstance(manager.context).saveGroup(info);
        GroupDatabase.getInstance(manager.context).saveGroupMembers(gid, 0, members);
        if (manager.listener != null) {
            manager.listener.onGroupChanged(gid);
        }
        if (callback != null) {
            callback.accept(gid);
        }
        manager.dispatchEvent(GroupManager.EVENT_GROUP_CREATED, gid);
    }

    @Override
    public void onFailure(int code, Exception e) {
        if (callback != null) {
            callback.accept(null);
        }
    }
}
