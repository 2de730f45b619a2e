/*
 * Enters a regular room through the room enter endpoint and, on success, stores its settings and
 * address for later use. The constructor builds the query parameters, execute sets a GET URL under
 * baseHost, and parseResponse forwards the body to saveCache. Unless parsing throws, saveCache
 * posts a Message with what 181, the status in arg1 and the ante read from "qianzhu" in arg2.
 * Compared with the pineapple entry, the stored map also keeps carry limits, the ante, the
 * insurance setting and the shortest time.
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

public class AddRoomRequest extends HttpRequestTask {
	private static final String tag = "HttpRequestAddRoom";
	
	private static final String path = "api/room/enter";
	
	/**
	 * Query parameters user_id, room_id and room_path as decimal strings, set in the constructor
	 * and read by execute.
	 */
	private Map<String, String> params;
	
	public AddRoomRequest(Context context, int roomPath, int roomId) {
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
		setUrl(AppHelper.buildUrl(baseHost + path, params).toString());
	}
	
	private boolean saveCache(String body) {
		boolean ret;
		try {
			// ret starts true and only the catch clears it, so any body that parses through to the
			// message returns true.
			ret = true;
			JSONObject json = new JSONObject(body);
			int status = json.getInt("status");
			// Declared outside the status branch so the message can carry it; for a non-zero
			// status it stays 0.
			int group_bet = 0;
			if(status == 0) {
				// getInt and getString fields are required, and a missing one throws before
				// anything is stored or posted. optInt fields default to 0.
				HashMap<String, Object> o = new HashMap<String, Object>();
				o.put("status", json.getInt("status"));
				o.put("room_master", json.getInt("room_master"));
				o.put("room_master_id", json.getInt("room_master_id"));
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
				// The response field "insurance" is stored under insurance_mode and becomes 0 when
				// absent.
				o.put("insurance_mode", json.optInt("insurance"));
				o.put("room_type", json.optInt("room_type"));
				o.put("player_count", json.optInt("player_count"));
				o.put("shortest_time", json.optInt("shortest_time"));
				o.put("ip_restrict", json.optInt("ip_restrict"));
				o.put("gps_restrict", json.optInt("gps_restrict"));
				o.put("mode", json.optInt("mode"));
				// The assignment inside put both stores the ante under group_bet and keeps it for
				// arg2. For example, "qianzhu": 5 gives group_bet 5 in the map and arg2 5 in the
				// message.
				o.put("group_bet", group_bet = json.getInt("qianzhu"));
				// Address pair: room_ip as a String, then room_port as an Integer.
				AppHelper.setCacheExtras(new Object[]{json.getString("room_ip"), json.getInt("room_port")});
				AppHelper.setPendingParams(o);
			} 
			EventBus.getDefault().post(Message.obtain(null, 181, status, group_bet));
		} catch (Exception e) {
			// Errors are logged and turn into a false result; no message is posted in that case.
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			ret = false;
		}
		return ret;
	}

}
