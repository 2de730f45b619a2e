/*
 * Reduces a response to one integer for the caller. On success it is the server's "status" field;
 * a missing field reads as 0 because of optInt. On a failed request it is -1.
 */
package app.club;

import app.network.ResponseListener;
import app.util.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ClubStatusCallback implements ResponseListener {

	final ClubManager manager;
	final ValueCallback callback;

	ClubStatusCallback(ClubManager manager, ValueCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int requestId, JSONObject json) throws JSONException {
		int status = json.optInt("status");
		if (callback != null) {
			callback.accept(status);
		}
	}

	@Override
	public void onFailure(int requestId, Exception err) {
		if (callback != null) {
			callback.accept(-1);
		}
	}

}
