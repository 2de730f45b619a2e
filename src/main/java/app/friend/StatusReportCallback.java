/*
 * Response listener that passes the server's integer status to the callback. An absent field
 * arrives as 0 through optInt, and a failed request arrives as -1.
 */
package app.friend;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.util.ValueCallback;

class StatusReportCallback implements ResponseListener {

    final FriendManager owner;

    final ValueCallback callback;

    StatusReportCallback(FriendManager friendManager, ValueCallback valueCallback) {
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
     * Nothing about the failure beyond -1 is passed on; both the code and the exception are
     * dropped here.
     */
    public void onFailure(int code, Exception e) {
        if (this.callback != null) {
            this.callback.accept(-1);
        }
    }

}
