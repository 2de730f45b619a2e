/*
 * Creates an omaha room and, on success, stores the returned settings and address the same way a
 * room entry does. The constructor maps its arguments onto the server's parameter names and adds
 * source fields only when a source id is given. execute sets a GET URL under baseHost, and
 * parseResponse passes the body to saveCache. Unless parsing throws, saveCache posts a Message
 * with what 801, the status in arg1 and the ante from "qianzhu" in arg2, which is 0 for a non-zero
 * status.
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

public class CreateOmahaRequest extends HttpRequestTask {
	private static final String tag = "HttpRequestCreateOmaha";

	private static final String path = "api/omaha/create";

	/**
	 * Query parameters set in the constructor and read by execute.
	 */
	private Map<String, String> params;

	public CreateOmahaRequest(Context context, String room_name, int ante,
			int sb_chip, int in_chip, int control, int insurance,
			int charge, int maxPlayTime, int min_take_in_rate,
			int max_take_in_rate, int payType, String source, int source_type,
			int ip, int gps, int player_count,int commission,int bb, int shortest_time) {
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
		params.put("insurance", String.valueOf(insurance));
		params.put("name", room_name);
		// Several arguments travel under other names: ante as qianzhu, the take-in rates as
		// min_rate and max_rate, payType as advance_charge and bb as straddle.
		params.put("qianzhu", String.valueOf(ante));
		params.put("sb_chip", String.valueOf(sb_chip));
		params.put("in_chip", String.valueOf(in_chip));
		params.put("charge", String.valueOf(charge));
		params.put("max_play_time", String.valueOf(maxPlayTime));
		params.put("min_rate", String.valueOf(min_take_in_rate));
		params.put("max_rate", String.valueOf(max_take_in_rate));
		params.put("advance_charge", String.valueOf(payType));
		params.put("ip", String.valueOf(ip));
		params.put("gps", String.valueOf(gps));
		params.put("player_count", String.valueOf(player_count));
		params.put("commission", String.valueOf(commission));
		params.put("straddle", String.valueOf(bb));
		params.put("shortest_time", String.valueOf(shortest_time));
		
		// TextUtils.isEmpty is true for null or "", so source and source_id are sent only for a
		// non-empty source. source_type 0 sends "group" and any other value sends "club". For
		// example, source "42" with type 1 gives source=club and source_id=42.
		if(!TextUtils.isEmpty(source)) {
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
		boolean ret;
		try {
			// Stays true unless the catch runs.
			ret = true;
			JSONObject json = new JSONObject(body);
			int status = json.getInt("status");
			// Kept outside the branch so the message can carry it.
			int group_bet = 0;
			if (status == 0) {
				// getInt and getString fields are required; a missing one throws before anything
				// is stored or posted. optInt fields default to 0.
				HashMap<String, Object> o = new HashMap<String, Object>();
				o.put("status", json.getInt("status"));
				o.put("room_master", json.getInt("room_master"));
				o.put("room_id", json.getInt("room_id"));
				o.put("room_path", json.getInt("room_path"));
				o.put("charge", json.getInt("charge"));
				o.put("carry_small", json.getInt("carry_small"));
				o.put("carry_big", json.getInt("carry_big"));
				o.put("game_time", json.getInt("game_time"));
				o.put("control", json.getInt("control"));
				o.put("small_blind", json.getInt("small_blind"));
				o.put("room_status", json.getInt("room_status"));
				o.put("room_name", json.getString("room_name"));
				o.put("room_create_time", json.getString("room_create_time"));
				o.put("min_take_in_rate", json.getInt("min_take_in_rate"));
				o.put("max_take_in_rate", json.getInt("max_take_in_rate"));
				o.put("adv_setting", json.getInt("adv_setting"));
				// The response field "insurance" is stored under insurance_mode.
				o.put("insurance_mode", json.optInt("insurance"));
				o.put("room_type", json.optInt("room_type"));
				o.put("player_count", json.optInt("player_count"));
				o.put("shortest_time", json.optInt("shortest_time"));
				o.put("ip_restrict", json.optInt("ip_restrict"));
				// The assignment both stores the ante in the map and keeps it for arg2 of the
				// message.
				o.put("group_bet", group_bet = json.getInt("qianzhu"));
				o.put("gps_restrict", json.optInt("gps_restrict"));
				// Address pair: room_ip as a String, then room_port as an Integer.
				AppHelper.setCacheExtras(new Object[] {
						json.getString("room_ip"), json.getInt("room_port") });
				AppHelper.setPendingParams(o);
			}
			EventBus.getDefault().post(
					Message.obtain(null, 801,
							status, group_bet));
		} catch (Exception e) {
			// Errors are logged and give false with no message.
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			ret = false;
		}
		return ret;
	}

}
