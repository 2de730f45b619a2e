/*
 * Asks the server to enter a room through the bigpineapple enter endpoint and, on success, keeps
 * the room's settings and connection address for later use. The constructor fixes the query
 * parameters. execute turns them into a GET URL under baseHost, and parseResponse hands the
 * response body to saveCache. Unless parsing throws, saveCache posts one EventBus Message with
 * what 902 and the server status in arg1, whether or not entry succeeded.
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
import app.util2.AppPrefs;
import com.evsavel.starpoker.ui.base.AppHelper;

public class AddPineappleRequest extends HttpRequestTask {
	private static final String tag = "HttpRequestAddPineapple";
	
	private static final String path = "api/bigpineapple/enter";
	
	/**
	 * Query parameters filled once in the constructor and read by execute: user_id, room_id and
	 * room_path, each as a decimal string.
	 */
	private Map<String, String> params;
	
	public AddPineappleRequest(Context context, int roomPath, int roomId) {
		super(context);
		int userId = AppHelper.getLastStatus();
		// no user id in memory: use the stored one and report the failure
		if(AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		params = new HashMap<String, String>();		
		params.put("user_id", String.valueOf(userId));
		params.put("room_id", String.valueOf(roomId));
		params.put("room_path", String.valueOf(roomPath));
	}

	@Override
	protected boolean parseResponse(String body, boolean from_cache) {
		return saveCache(body);
	}

	@Override
	protected void execute() {
		setMethod(HttpTypes.HttpMethod.METHOD_GET);
		// The URL is baseHost followed by path, with params added by AppHelper.buildUrl; execute
		// only sets the method and the URL.
		setUrl(AppHelper.buildUrl(baseHost + path, params).toString());
	}
	
	private boolean saveCache(String body) {
		boolean ret;
		try {
			JSONObject json = new JSONObject(body);
			int status = json.getInt("status");
			// Only status 0 stores anything; any other status goes straight to the message, e.g.
			// {"status":3} posts what 902, arg1 3, arg2 0 and returns true.
			if(status == 0) {
				// Fields read with getInt or getString are required. A missing one throws before
				// setCacheExtras and setPendingParams run, so nothing is stored, no message is
				// posted and false is returned. Fields read with optInt become 0 when absent.
				HashMap<String, Object> o = new HashMap<String, Object>();
				o.put("status", json.getInt("status"));
				o.put("room_master", json.getInt("room_master"));
				o.put("room_id", json.getInt("room_id"));
				o.put("room_path", json.getInt("room_path"));
				o.put("charge", json.getInt("charge"));
				o.put("game_time", json.getInt("game_time"));
				o.put("player_count", json.optInt("player_count"));
				o.put("control", json.getInt("control"));
				o.put("small_blind", json.getInt("blind"));
				// The response names the blind "blind"; it is stored under small_blind.
				o.put("room_status", json.getInt("room_status"));
				o.put("room_name", json.getString("room_name"));
				o.put("room_create_time", json.getString("room_create_time"));
				o.put("min_take_in_rate", json.getInt("min_take_in_rate"));
				o.put("max_take_in_rate", json.getInt("max_take_in_rate"));
				o.put("adv_setting", json.getInt("adv_setting"));
				o.put("room_master_id", json.getInt("room_master_id"));
				o.put("room_type", json.optInt("room_type"));
				o.put("ip_restrict", json.optInt("ip_restrict"));
				o.put("gps_restrict", json.optInt("gps_restrict"));
				o.put("mode", json.optInt("mode"));
				// No insurance field is read for this room type, so insurance_mode is always 0.
				o.put("insurance_mode", 0);
				// Address pair: element 0 is room_ip as a String, element 1 is room_port as an
				// Integer.
				AppHelper.setCacheExtras(new Object[]{json.getString("room_ip"), json.getInt("room_port")});
				AppHelper.setPendingParams(o);
			}
			EventBus.getDefault().post(Message.obtain(null, 902, status, 0));
			ret = true;
		} catch (Exception e) {
			// Any parse failure, including a non-JSON body or a missing status, is logged and
			// reported as false with no EventBus message.
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			ret = false;
		}
		return ret;
	}

}
