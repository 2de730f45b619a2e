/*
 * Reports the server's status code to the callback, or -1 on failure, and changes the cache,
 * database and listeners only on status 0.
 */
package app.friend;

import org.json.JSONException;
import org.json.JSONObject;

import app.model3.GroupInfo;
import app.network.ResponseListener;
import app.util.ValueCallback;

/**
 * Applies a confirmed name and notice change (held here as remark and sex) to the cached group and persists it.
 */
class RemarkUpdateCallback implements ResponseListener {

    final GroupManager owner;

    final String key;

    final String remark;

    final int sex;

    final ValueCallback callback;

    RemarkUpdateCallback(GroupManager owner,
                         String key,
                         String remark,
                         int sex,
                         ValueCallback callback) {
        this.owner = owner;
        this.key = key;
        this.remark = remark;
        this.sex = sex;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, JSONObject response) throws JSONException {
        int code = response.optInt("status");
        if (code == 0) {
            // The group must already be cached under the key, since its fields are set with no
            // null check.
            GroupInfo group = owner.groupsById.get(key);
            // remark becomes the name and sex becomes the notice.
            group.name = remark;
            group.notice = sex;
            owner.groupsById.put(key, group);
            GroupDatabase.getInstance(owner.context).updateGroup(group);
            if (owner.listener != null) {
                owner.listener.onGroupChanged(key);
            }
            // Event 5 goes out after the group listener, carrying the key.
            owner.dispatchEvent(5, key);
        }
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
