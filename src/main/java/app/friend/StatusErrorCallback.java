/*
 * Response listener that gives the caller a pair: the reply's status with a null exception on
 * success, or -1 with the exception on failure. optInt turns a missing status into 0.
 */
package app.friend;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResponseListener;
import app.util.PairCallback;

class StatusErrorCallback implements ResponseListener {

    final FriendManager owner;

    final PairCallback callback;

    StatusErrorCallback(FriendManager friendManager, PairCallback pairCallback) {
        this.owner = friendManager;
        this.callback = pairCallback;
    }

    public void onSuccess(int code, JSONObject json) throws JSONException {
        int status = json.optInt("status");
        if (this.callback != null) {
            this.callback.accept(status, null);
        }
    }

    /**
     * Passing the exception along lets the caller inspect why the request failed, unlike the
     * single-value status listeners.
     */
    public void onFailure(int code, Exception e) {
        if (this.callback != null) {
            this.callback.accept(-1, e);
        }
    }

}
