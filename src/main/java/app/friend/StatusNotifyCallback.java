/*
 * Response listener that forwards the reply's integer status to the callback. A missing field
 * becomes 0 via optInt and a failed request becomes -1.
 */
package app.friend;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.util.ValueCallback;

class StatusNotifyCallback implements ResponseListener {

    final FriendManager owner;

    final ValueCallback callback;

    StatusNotifyCallback(FriendManager friendManager, ValueCallback valueCallback) {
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
     * The error and its code are discarded; only the value -1 reaches the callback.
     */
    public void onFailure(int code, Exception e) {
        if (this.callback != null) {
            this.callback.accept(-1);
        }
    }

}
