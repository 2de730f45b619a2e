/*
 * Sends a profile update for the current user as a GET request and reports the server's reply
 * status on the EventBus. The constructor resolves the user id and fixes every query parameter.
 * execute() turns those parameters into the URL. parseResponse() hands the body to saveCache(),
 * which posts an android.os.Message carrying the "status" field.
 */
package app.request;

import android.content.Context;
import android.os.Message;

import com.evsavel.starpoker.ui.base.AppHelper;

import app.events2.NetworkCodes;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.store.StoreLog;
import app.util2.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ModifyPersonRequest extends HttpRequestTask {
	private final static String LOG_TAG = "HttpRequestModifyPersonData";

	private final static String API_PATH = "api/customer/update";
	private Map<String, String> params;

	public ModifyPersonRequest(Context context, int sex, String nickName,
			String head, String sign) {
		super(context);

		// The id comes from AppHelper.getLastStatus(). When that yields 0, the id stored in
		// AppPrefs is used instead and a SendPackageFail NetworkStatus is posted, but the request
		// is still built.
		int userId = AppHelper.getLastStatus();
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(
					NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}

		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		params.put("sex", String.valueOf(sex));
		params.put("nick_name", nickName);
		params.put("head", head);
		params.put("sign", sign);
	}

	@Override
	protected boolean parseResponse(String content, boolean fromCache) {
		// Cached and fresh bodies go through the same path, because fromCache is not consulted.
		return saveCache(content);
	}

	@Override
	protected void execute() {
		this.setMethod(HttpTypes.HttpMethod.METHOD_GET);
		setUrl(AppHelper.buildUrl((baseHost + API_PATH), params)
				.toString());
	}

	private boolean saveCache(String content) {
		try {
			JSONObject jsonRoot = new JSONObject(content);

			// The Message has what 190, arg1 the status and arg2 0, and it is posted for any
			// status value. A body that is not JSON or lacks an integer "status" posts nothing and
			// returns false.
			EventBus.getDefault().post(
					Message.obtain(null, 190, jsonRoot
							.getInt("status"), 0));
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(LOG_TAG, "parseValue err:" + e.getMessage());
			return false;
		}
		return true;
	}

}
