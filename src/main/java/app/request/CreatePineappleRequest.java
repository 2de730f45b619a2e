/*
 * Creates a bigpineapple room and, on success, stores the returned settings and address the same
 * way the bigpineapple entry request does. The constructor maps its arguments onto the server's
 * parameter names, with optional source fields. execute sets a GET URL under baseHost, and
 * parseResponse forwards the body to saveCache. Unless parsing throws, saveCache posts an EventBus
 * Message with what 901 and the status in arg1.
 */
package app.request;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.events2.NetworkCodes;
import app.store.StoreLog;
import app.util2.AppPrefs;
import com.evsavel.starpoker.ui.base.AppHelper;

public class CreatePineappleRequest extends HttpRequestTask {
	private static final String tag = "HttpRequestCreatePineapple";

	private static final String path = "api/bigpineapple/create";

	/**
	 * Query parameters set in the constructor and read by execute.
	 */
	private Map<String, String> params;

	public CreatePineappleRequest(Context context, String room_name, int blind,
			int in_chip, int control, int charge, int maxPlayTime,
			int min_take_in_rate, int mode, int max_take_in_rate, int payType,
			String source, int source_type, int ip, int gps, int player_count,
			int shortest_time) {
		super(context);
		int userId = AppHelper.getLastStatus();
		// no user id in memory: use the stored one and report the failure
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		params.put("control", String.valueOf(control));
		params.put("name", room_name);
		// A single blind value is sent under "blind"; no separate small or big blind is passed.
		params.put("blind", String.valueOf(blind));
		params.put("in_chip", String.valueOf(in_chip));
		params.put("charge", String.valueOf(charge));
		params.put("max_play_time", String.valueOf(maxPlayTime));
		params.put("min_rate", String.valueOf(min_take_in_rate));
		params.put("max_rate", String.valueOf(max_take_in_rate));
		params.put("mode", String.valueOf(mode));
		// payType is sent as advance_charge, and the take-in rates as min_rate and max_rate.
		params.put("advance_charge", String.valueOf(payType));
		params.put("ip", String.valueOf(ip));
		params.put("gps", String.valueOf(gps));
		params.put("player_count", String.valueOf(player_count));
		params.put("shortest_time", String.valueOf(shortest_time));

		// Only a non-null, non-empty source adds source fields; source_type 0 sends "group" and
		// any other value sends "club".
		if (!TextUtils.isEmpty(source)) {
			params.put("source", source_type == 0 ? "group" : "club");
			params.put("source_id", source);
		}
	}

	@Override
	protected boolean parseResponse(String body, boolean from_cache) {
		return saveCache(body);
	}

	@Override
	protected void execute() {
		setMethod(HttpTypes.HttpMethod.METHOD_GET);
		setUrl(AppHelper.buildUrl(baseHost + path, params).toString());
	}

	private boolean saveCache(String body) {
		// Stays true unless the catch runs.
		boolean ret = true;
		try {
			JSONObject json = new JSONObject(body);
			int status = json.getInt("status");
			// Only status 0 stores anything; other statuses go straight to the message with arg2
			// 0.
			if (status == 0) {
				// getInt and getString fields are required, and a missing one throws before the
				// cache calls run. optInt fields default to 0.
				HashMap<String, Object> o = new HashMap<String, Object>();
				o.put("status", json.getInt("status"));
				o.put("room_master", json.getInt("room_master"));
				o.put("room_id", json.getInt("room_id"));
				o.put("room_path", json.getInt("room_path"));
				o.put("charge", json.getInt("charge"));
				o.put("game_time", json.getInt("game_time"));
				o.put("control", json.getInt("control"));
				// The response's "blind" field is stored under small_blind.
				o.put("small_blind", json.getInt("blind"));
				o.put("room_status", json.getInt("room_status"));
				o.put("room_name", json.getString("room_name"));
				o.put("room_create_time", json.getString("room_create_time"));
				o.put("min_take_in_rate", json.getInt("min_take_in_rate"));
				o.put("max_take_in_rate", json.getInt("max_take_in_rate"));
				o.put("adv_setting", json.getInt("adv_setting"));
				o.put("room_type", json.optInt("room_type"));
				o.put("player_count", json.optInt("player_count"));
				o.put("ip_restrict", json.optInt("ip_restrict"));
				o.put("gps_restrict", json.optInt("gps_restrict"));
				o.put("room_master_id", json.getInt("room_master_id"));
				o.put("mode", json.optInt("mode"));
				// No insurance field is read for this room type, so insurance_mode is always 0.
				o.put("insurance_mode", 0);

				// Address pair: room_ip as a String, then room_port as an Integer.
				AppHelper.setCacheExtras(new Object[] {
						json.getString("room_ip"), json.getInt("room_port") });
				AppHelper.setPendingParams(o);
			}
			EventBus.getDefault().post(
					Message.obtain(null, 901,
							status, 0));
		} catch (Exception e) {
			// Errors are logged and give false with no message posted.
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			ret = false;
		}
		return ret;
	}

}
