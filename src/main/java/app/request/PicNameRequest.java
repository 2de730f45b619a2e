package app.request;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.events2.NetworkCodes;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.store.StoreLog;
import app.util2.AppPrefs;
import com.evsavel.starpoker.ui.base.AppHelper;

/**
 * Request 31: a fresh file name for the player's new head picture. Posts Message(31, status, 0, name);
 * the caller saves the bitmap under that name and uploads it (request 74).
 */
public class PicNameRequest extends HttpRequestTask {
	private static final String tag = "HttpRequestPicName";
	private static final String path = "api/customer/pic-name";

	private Map<String, String> params;

	public PicNameRequest(Context context) {
		super(context);
		int userId = AppHelper.getLastStatus();
		// no user id in memory: use the stored one and report the failure
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
	}

	@Override
	protected void execute() {
		setMethod(HttpTypes.HttpMethod.METHOD_GET);
		setUrl(AppHelper.buildUrl(baseHost + path, params).toString());
	}

	@Override
	protected boolean parseResponse(String body, boolean fromCache) {
		try {
			JSONObject json = new JSONObject(body);
			int status = json.getInt("status");
			Message msg = Message.obtain(null, getStatusCode(), status, 0);
			if (status == 0) {
				msg.obj = json.getString("name");
			}
			EventBus.getDefault().post(msg);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			return false;
		}
	}
}
