/*
 * Enters a room through the sng enter endpoint and hands the outcome to listeners as one EventBus
 * Message with what 702 and the status in arg1. On success, the room fields travel in the
 * message's obj, and only the room address goes to setCacheExtras. The request URL and the raw
 * response body are both logged at debug level.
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

public class AddSngRequest extends HttpRequestTask {
	private static final String tag = "HttpRequestAddSng";
	
	private static final String path = "api/sng/enter";
	
	private Map<String, String> params;
	
	public AddSngRequest(Context context, int roomPath, int roomId) {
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
			int status = json.getInt("status");
			// Built before branching so both outcomes post the same object; obj stays null unless
			// status is 0.
			Message msg = Message.obtain(null, 702, status, 0);
			if(status == 0) {
				Map<String, Object> o = new HashMap<String, Object>();
				// Every field here except gps_restrict is required. A missing one throws before
				// setCacheExtras and before obj is set, so no message is posted and false is
				// returned. gps_restrict falls back to 0.
				o.put("name", json.getString("name"));
				o.put("room_master_id", json.getInt("room_master_id"));
				o.put("room_id", json.getInt("room_id"));
				o.put("player_count", json.getInt("player_count"));
				o.put("in_chip", json.getInt("in_chip"));
				o.put("type", json.getInt("type"));
				o.put("control", json.getInt("control"));
				o.put("room_type", json.getInt("room_type"));
				o.put("apply_player", json.getInt("apply_player"));
				o.put("apply_status", json.getInt("apply_status"));
				o.put("room_status", json.getInt("room_status"));
				o.put("gps_restrict", json.optInt("gps_restrict"));
				// Address pair: room_ip as a String, then room_port as an Integer.
				AppHelper.setCacheExtras(new Object[]{json.getString("room_ip"), json.getInt("room_port")});
				// Listeners read the room fields from obj; this map is not passed to
				// setPendingParams.
				msg.obj = o;
			} 
			EventBus.getDefault().post(msg);
		} catch (Exception e) {
			// Parse errors are logged and reported as false.
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			ret = false;
		}
		return ret;
	}

}
