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
 * Request 180: creates a hold'em room. On success it stores the room details and server address under
 * the keys AddRoomRequest uses, then posts Message(180, status, ante).
 */
public class CreateRoomRequest extends HttpRequestTask {
	private static final String tag = "HttpRequestCreateRoom";
	private static final String path = "api/room/create";

	private Map<String, String> params;

	public CreateRoomRequest(Context context, String roomName, int gameRuleType, int sb, int bb, int carryMin,
			int carryMax, int carryDef, int rebuyTime, int seatNum, int rebuy, int addon, String code, int muck,
			int winningArrangement, int permissionAdd, int standupFee, int showTime, int sngBlindTime,
			int timebank) {
		super(context);
		int userId = AppHelper.getLastStatus();
		// no user id in memory: use the stored one and report the failure
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		// PokerRequests.sendCreateRoom's parameter names do not tell what its caller
		// (GroupSetCommonFragment.createRoom) passes in each place; the keys are those of the Omaha create
		// request for the same values.
		params.put("name", roomName);
		params.put("qianzhu", String.valueOf(gameRuleType));
		params.put("sb_chip", String.valueOf(sb));
		params.put("in_chip", String.valueOf(bb));
		params.put("control", String.valueOf(carryMin));
		params.put("insurance", String.valueOf(carryMax));
		params.put("charge", String.valueOf(carryDef));
		params.put("max_play_time", String.valueOf(rebuyTime));
		params.put("min_rate", String.valueOf(seatNum));
		params.put("max_rate", String.valueOf(rebuy));
		params.put("advance_charge", String.valueOf(addon));
		if (code != null && code.length() > 0) {
			params.put("source", muck == 0 ? "group" : "club");
			params.put("source_id", code);
		}
		params.put("ip", String.valueOf(winningArrangement));
		params.put("gps", String.valueOf(permissionAdd));
		params.put("player_count", String.valueOf(standupFee));
		params.put("commission", String.valueOf(showTime));
		params.put("straddle", String.valueOf(sngBlindTime));
		params.put("shortest_time", String.valueOf(timebank));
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
			int group_bet = 0;
			if (status == 0) {
				HashMap<String, Object> o = new HashMap<String, Object>();
				o.put("status", status);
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
				o.put("insurance_mode", json.optInt("insurance"));
				o.put("room_type", json.optInt("room_type"));
				o.put("player_count", json.optInt("player_count"));
				o.put("shortest_time", json.optInt("shortest_time"));
				o.put("ip_restrict", json.optInt("ip_restrict"));
				o.put("gps_restrict", json.optInt("gps_restrict"));
				o.put("group_bet", group_bet = json.getInt("qianzhu"));
				AppHelper.setCacheExtras(new Object[] { json.getString("room_ip"), json.getInt("room_port") });
				AppHelper.setPendingParams(o);
			}
			EventBus.getDefault().post(Message.obtain(null, getStatusCode(), status, group_bet));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			return false;
		}
	}
}
