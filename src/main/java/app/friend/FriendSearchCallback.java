package app.friend;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.model3.UserInfo;
import app.network.ResponseListener;
import app.util.ValueCallback;

/**
 * Takes the friend search results from the server and keeps the locally stored status of users already known,
 * matched by uid.
 */
class FriendSearchCallback implements ResponseListener {

    final FriendManager owner;

    final ValueCallback callback;

    FriendSearchCallback(FriendManager friendManager, ValueCallback valueCallback) {
        this.owner = friendManager;
        this.callback = valueCallback;
    }

    public void onSuccess(int code, JSONObject json) throws JSONException {
        List<UserInfo> data = UserInfo.parseList(json.optJSONArray("data"));
        if (data != null) {
            // carry over the locally stored status of known users
            List<UserInfo> old = FriendDatabase.getInstance(this.owner.context).getFriends();
            if (old != null) {
                for (UserInfo it1 : old) {
                    for (UserInfo it: data) {
                        if (TextUtils.equals(it1.uid, it.uid)) {
                            it.status = it1.status;
                        }
                    }
                }
            }
            // Sorting only happens for a parsed list.
            Collections.sort(data, this.owner.sorter);
        }
        // The callback receives null on failure or when no list could be parsed.
        if (this.callback != null) {
            this.callback.accept(data);
        }
    }

    public void onFailure(int code, Exception e) {
        if (this.callback != null) {
            this.callback.accept(null);
        }
    }

}
