/*
 * Handles the reply to GroupManager.fetchGroups. The parsed group array replaces the whole
 * in-memory group cache, is written to GroupDatabase and is handed to the caller, and then
 * EVENT_GROUPS_LOADED is dispatched with an empty gid. A failed request only gives the caller null
 * and leaves the cache untouched.
 */
package app.friend;

import app.model3.GroupInfo;
import app.network.ResponseListener;
import app.util.ValueCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class FetchGroupsCallback implements ResponseListener {

    final GroupManager manager;
    final ValueCallback callback;

    FetchGroupsCallback(GroupManager manager, ValueCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, JSONObject json) throws JSONException {
        final List<GroupInfo> fetchedGroups = GroupInfo.parseList(json.optJSONArray("data"));
        // The cache is cleared before the null check, so an empty or missing data array leaves no
        // groups in memory.
        manager.groupsById.clear();
        if (fetchedGroups != null && !fetchedGroups.isEmpty()) {
            for (GroupInfo group : fetchedGroups) {
                manager.groupsById.put(group.gid, group);
            }
        }
        GroupDatabase.getInstance(manager.context).saveGroups(fetchedGroups);
        if (callback != null) {
            callback.accept(fetchedGroups);
        }
        manager.dispatchEvent(GroupManager.EVENT_GROUPS_LOADED, "");
    }

    @Override
    public void onFailure(int code, Exception e) {
        if (callback != null) {
            callback.accept(null);
        }
    }
}
