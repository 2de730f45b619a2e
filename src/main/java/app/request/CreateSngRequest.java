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
 * Request 701: creates a sit-and-go room. Posts Message(701, status, room id); the caller opens the
 * waiting room of that id.
 */
public class CreateSngRequest extends HttpRequestTask {
	private static final String tag = "HttpRequestCreateSng";
	private static final String path = "api/sng/create";

	private Map<String, String> params;

	public CreateSngRequest(Context context, String roomName, int gameType, int smallBlind, int bigBlind,
			int minCarry, int maxCarry, int carryType, int rebuy, int seatNumber, String code, int followTime) {
		super(context);
		int userId = AppHelper.getLastStatus();
		// no user id in memory: use the stored one and report the failure
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		// PokerRequests.sendCreateSng's parameter names do not tell what its caller
		// (SngGroupSetFragment.createRoom) passes in each place; the keys name those values.
		params.put("name", roomName);
		params.put("player_count", String.valueOf(gameType));
		params.put("in_chip", String.valueOf(smallBlind));
		params.put("control", String.valueOf(bigBlind));
		params.put("ip", String.valueOf(minCarry));
		params.put("gps", String.valueOf(maxCarry));
		params.put("type", String.valueOf(carryType));
		params.put("apply_player", String.valueOf(rebuy));
		params.put("charge", String.valueOf(seatNumber));
		if (code != null && code.length() > 0) {
			params.put("source", followTime == 0 ? "group" : "club");
			params.put("source_id", code);
		}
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
			int roomId = status == 0 ? json.getInt("room_id") : 0;
			EventBus.getDefault().post(Message.obtain(null, getStatusCode(), status, roomId));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			return false;
		}
	}
}
