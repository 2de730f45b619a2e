/*
 * Sends an mtt creation request with the settings passed to the constructor, using camel-case
 * parameter names. The response is reduced to one EventBus Message with what 501, the status in
 * arg1 and the new id in arg2. Unlike the room requests, nothing is cached. The request URL and
 * the raw response are logged at debug level.
 */
package app.request;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.events2.NetworkCodes;
import app.store.StoreLog;
import app.util.LogUtil;
import app.util2.AppPrefs;
import com.evsavel.starpoker.ui.base.AppHelper;

public class CreateMttRequest extends HttpRequestTask {
	private static final String tag = "HttpRequestCreateMtt";

	private static final String path = "api/mtt/create";

	/**
	 * Query parameters set in the constructor and read by execute.
	 */
	private Map<String, String> params;

	public CreateMttRequest(Context context, String name, int start_time,
			int limit, int type, int isControl, int initChip,
			int update_cycle, int blind_type, int bonus_type,
			int allow_push, int max_level, int rebuy_times,
			int allow_append) {
		super(context);
		int userId = AppHelper.getLastStatus();
		// no user id in memory: use the stored one and report the failure
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		params = new HashMap<String, String>();
		// The creator's id goes under creatorID here, not user_id.
		params.put("creatorID", String.valueOf(userId));
		params.put("name", name);
		params.put("startTime", String.valueOf(start_time));
		params.put("upperLimit", String.valueOf(limit));
		params.put("type", String.valueOf(type));
		params.put("isControl", String.valueOf(isControl));
		params.put("initialChip", String.valueOf(initChip));
		params.put("updateCycle", String.valueOf(update_cycle));
		params.put("blindType", String.valueOf(blind_type));
		params.put("bonusType", String.valueOf(bonus_type));
		// The allow_push argument is sent as allowRebuy.
		params.put("allowRebuy", String.valueOf(allow_push));
		
		params.put("maxLevel", String.valueOf(max_level));
		params.put("rebuyTimes", String.valueOf(rebuy_times));
		params.put("allowAppend", String.valueOf(allow_append));
	}

	@Override
	protected boolean parseResponse(String body, boolean from_cache) {
		return saveCache(body);
	}

	@Override
	protected void execute() {
		setMethod(HttpTypes.HttpMethod.METHOD_GET);
		StringBuilder sb = AppHelper.buildUrl(baseHost + path, params);
		setUrl(sb.toString());
		LogUtil.debug(tag, "Request--> " + sb.toString());
	}

	private boolean saveCache(String body) {
		// Stays true unless the catch runs.
		boolean ret = true;
		LogUtil.debug(tag, "Response--> " + body);
		try {
			JSONObject json = new JSONObject(body);
			// id is read with optInt, so a response without an id still sends the status
			// message, with 0 as the id.
			int mttId = json.optInt("id");
			// status is required: a response without it throws after id is read, so nothing is
			// posted and false is returned.
			int status = json.getInt("status");
			EventBus.getDefault().post(
					Message.obtain(null, 501, status,
							mttId));

		} catch (Exception e) {
			// Parse errors are logged and give a false result.
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			ret = false;
		}
		return ret;
	}

}
