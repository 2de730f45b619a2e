package app.request;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;
import java.util.Comparator;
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
import request.HandRecordList;

/**
 * Request 192: the hands the player played in a room. Posts Message(192, status, 0, List<HandRecord>).
 */
public class HandListRequest extends HttpRequestTask {
	private static final String tag = "HttpRequestHandList";
	private static final String path = "api/report/hand-list";

	private Map<String, String> params;

	public HandListRequest(Context context, String roomId) {
		super(context);
		int userId = AppHelper.getLastStatus();
		// no user id in memory: use the stored one and report the failure
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		params.put("room_id", roomId);
	}

	@Override
	protected void execute() {
		setMethod(HttpTypes.HttpMethod.METHOD_GET);
		setUrl(AppHelper.buildUrl(baseHost + path, params).toString());
	}

	@Override
	protected boolean parseResponse(String body, boolean fromCache) {
		return postHands(body, getStatusCode(), tag);
	}

	/** Parses {"status", "hands":[...]} and posts Message(what, status, 0, list); false when unreadable. */
	static boolean postHands(String body, int what, String tag) {
		try {
			JSONObject json = new JSONObject(body);
			int status = json.getInt("status");
			Message msg = Message.obtain(null, what, status, 0);
			if (status == 0) {
				JSONArray hands = json.getJSONArray("hands");
				List<HandRecord> list = new ArrayList<HandRecord>();
				for (int i = 0; i < hands.length(); i++) {
					JSONObject h = hands.getJSONObject(i);
					HandRecord r = new HandRecord();
					r.handId = h.getString("hand_id");
					r.handName = h.optString("hand_name");
					r.index = h.getInt("index");
					r.smallBlind = h.getInt("small_blind");
					r.bigBlind = h.getInt("big_blind");
					r.timeStamp = h.getLong("time");
					r.win = h.getInt("win");
					r.collect = h.optInt("collect");
					list.add(r);
				}
				msg.obj = list;
			}
			EventBus.getDefault().post(msg);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			return false;
		}
	}

	/** A hand of the list; the fields are those of HandRecordList.HandRecord. */
	public static class HandRecord extends HandRecordList.HandRecord {
	}

	public static class TimeAscComparator implements Comparator<HandRecord> {
		@Override
		public int compare(HandRecord a, HandRecord b) {
			return Long.compare(a.timeStamp, b.timeStamp);
		}
	}

	public static class TimeDescComparator implements Comparator<HandRecord> {
		@Override
		public int compare(HandRecord a, HandRecord b) {
			return Long.compare(b.timeStamp, a.timeStamp);
		}
	}

	public static class WinAscComparator implements Comparator<HandRecord> {
		@Override
		public int compare(HandRecord a, HandRecord b) {
			return Integer.compare(a.win, b.win);
		}
	}

	public static class WinDescComparator implements Comparator<HandRecord> {
		@Override
		public int compare(HandRecord a, HandRecord b) {
			return Integer.compare(b.win, a.win);
		}
	}
}
