package app.request;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import app.events2.NetworkCodes;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.store.StoreLog;
import app.util2.AppPrefs;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.discover.RoomInfo;

/**
 * Request 183: the rooms the player can see, filtered by a keyword (a room code, or a chat group id for
 * the group's rooms). On success {@link #rooms} holds "myRooms" (rooms the player created or sits in) and
 * "rooms" (the others), each a list of RoomInfo; Message(183, status, 0, rooms) is posted.
 */
public class RoomListRequest extends HttpRequestTask {
	private static final String tag = "HttpRequestRoomList";
	private static final String path = "api/room/list";

	private Map<String, String> params;

	/** The last reply's room lists; null until a reply with status 0 arrived. */
	public HashMap<String, Object> rooms;

	public RoomListRequest(Context context, String keyword, boolean refresh) {
		super(context);
		int userId = AppHelper.getLastStatus();
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		params.put("keyword", keyword == null ? "" : keyword);
		params.put("refresh", refresh ? "1" : "0");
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
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("myRooms", toList(json.optJSONArray("myRooms")));
				result.put("rooms", toList(json.optJSONArray("rooms")));
				rooms = result;
				msg.obj = result;
			}
			EventBus.getDefault().post(msg);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			return false;
		}
	}

	/** Each room object becomes a RoomInfo; its keys are RoomInfo's field names (room_id → roomId, room_type → type). */
	private static List<RoomInfo> toList(JSONArray array) throws Exception {
		List<RoomInfo> list = new ArrayList<RoomInfo>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject room = array.getJSONObject(i);
			RoomInfo info = new RoomInfo();
			info.type = room.optInt("room_type");
			info.roomId = room.optString("room_id");
			info.roomName = room.optString("roomName");
			info.roomTitle = room.optString("roomTitle");
			info.ownerName = room.optString("ownerName");
			info.clubName = room.optString("clubName");
			info.antes = room.optInt("antes");
			info.anteChips = room.optInt("anteChips");
			info.smallBlind = room.optInt("smallBlind");
			info.bigBlind = room.optInt("bigBlind");
			info.status = room.optInt("status");
			info.remainingTime = room.optInt("remainingTime");
			info.maxPlayers = room.optInt("maxPlayers");
			info.currentPlayers = room.optInt("currentPlayers");
			info.matchMode = room.optInt("matchMode");
			info.applyStatus = room.optInt("applyStatus");
			info.ownerId = room.optInt("ownerId");
			info.maskId = room.optInt("maskId");
			info.controlState = room.optInt("controlState");
			info.pauseState = room.optInt("pauseState");
			info.number = room.optInt("number");
			info.pauseMinutes = room.optInt("pauseMinutes");
			info.pauseLimit = room.optInt("pauseLimit");
			info.bb = room.optInt("bb");
			info.insurance = room.optBoolean("insurance");
			list.add(info);
		}
		return list;
	}
}
