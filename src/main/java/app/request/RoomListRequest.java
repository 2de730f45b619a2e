package app.request;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * Request 183: the rooms the player can see, filtered by a keyword (a room code, or a chat group id for
 * the group's rooms). On success {@link #rooms} holds "myRooms" (rooms the player created or sits in) and
 * "rooms" (the others), each a list of the rooms' fields; Message(183, status, 0, rooms) is posted.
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

	private static List<HashMap<String, Object>> toList(JSONArray array) throws Exception {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject room = array.getJSONObject(i);
			HashMap<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = room.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, room.get(key));
			}
			list.add(map);
		}
		return list;
	}
}
