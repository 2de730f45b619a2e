/*
 * Completes GroupManager.syncMembers, whose member list and callback it holds. Only a reply with
 * status 0 changes local data. After any successful reply the callback gets the gid, whatever the
 * status, and it gets null if the request itself failed.
 */
package app.friend;

import app.model3.UserInfo;
import app.network.ResponseListener;
import app.util.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for a member-removal request. It drops the given members by uid from the cache
 * and from GroupDatabase.
 */
class RemoveMembersCallback implements ResponseListener {

    final GroupManager manager;
    final String groupId;
    final List members;
    final ValueCallback callback;

    RemoveMembersCallback(GroupManager manager, String groupId, List members, ValueCallback callback) {
        this.manager = manager;
        this.groupId = groupId;
        this.members = members;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, JSONObject json) throws JSONException {
        // A missing status key reads as 0 through optInt, so it counts as success.
        final int status = json.optInt("status");
        if (status == 0) {
            List<UserInfo> list = manager.membersByGroup.get(groupId);
            if (list != null) {
                List<UserInfo> removes = new ArrayList<>();
                for (UserInfo u : list) {
                    for (UserInfo r : (List<UserInfo>) members) {
                        if (u.uid.equals(r.uid)) {
                            removes.add(u);
                        }
                    }
                }
                list.removeAll(removes);
            }
            // When no list was cached, this puts null under groupId, which getGroupMembers reports
            // the same way as a missing entry.
            manager.membersByGroup.put(groupId, list);
            GroupDatabase.getInstance(manager.context).removeMembers(members);
        }
        if (callback != null) {
            callback.accept(groupId);
        }
    }

    @Override
    public void onFailure(int code, Exception e) {
        if (callback != null) {
            callback.accept(null);
        }
    }
}
