/*
 * Response listener that reduces a server reply to its integer status field and passes it to the
 * callback. A reply without that field yields 0 through optInt, while a failed request yields -1.
 */
package app.friend;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.util.ValueCallback;

class StatusCallback implements ResponseListener {

    final FriendManager owner;

    final ValueCallback callback;

    StatusCallback(FriendManager friendManager, ValueCallback valueCallback) {
        this.owner = friendManager;
        this.callback = valueCallback;
    }

    public void onSuccess(int code, JSONObject json) throws JSONException {
        int status = json.optInt("status");
        if (this.callback != null) {
            this.callback.accept(status);
        }
    }

    /**
     * The exception is dropped here; callers learn of failure only through the -1 value.
     */
    public void onFailure(int code, Exception e) {
        if (this.callback != null) {
            this.callback.accept(-1);
        }
    }

}
