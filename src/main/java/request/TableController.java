/*
 * Fetches a player's overall statistics with a GET to api/data/statistics for one user id.
 * parseResponse builds a Message with the reply status as arg1. Only when status is 0 does it read
 * the nine integer fields into a StatsData and attach it as obj, so receivers must check arg1 or a
 * null obj before using the data.
 */
package request;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.store.StoreLog;
import com.evsavel.starpoker.ui.base.AppHelper;

/**
 * Request 624: the player's overall statistics (the Records tab's data page). Posts
 * Message(624, status, 0, StatsData); obj stays null unless status is 0.
 */
public class TableController extends HttpRequestTask {
	private static final String tag = "HttpRequestDataStatistics";
	private static final String path = "api/data/statistics";

	private Map<String, String> params;

	/** userId: the player whose statistics are asked for (RecordDataFragment passes the logged-in user). */
	public TableController(Context context, int userId) {
		super(context);
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
	}

	@Override
	protected void execute() {
		setMethod(HttpTypes.HttpMethod.METHOD_GET);
		// The params map is built once in the constructor, so each call to execute sets the same
		// URL.
		setUrl(AppHelper.buildUrl(baseHost + path, params).toString());
	}

	@Override
	protected boolean parseResponse(String body, boolean fromCache) {
		try {
			JSONObject json = new JSONObject(body);
			int status = json.getInt("status");
			Message msg = Message.obtain(null, getStatusCode(), status, 0);
			// If any of the nine keys is missing or not an integer, getInt throws. The catch below
			// logs it and returns false, so no Message is posted at all, not even one with a null
			// obj.
			if (status == 0) {
				StatsData data = new StatsData();
				data.totalCount = json.getInt("total_cnt");
				data.totalEarn = json.getInt("total_earn");
				data.totalHands = json.getInt("total_hands");
				data.entryRate = json.getInt("entry_rate");
				data.poolWinRate = json.getInt("pool_win_rate");
				data.addChipsRate = json.getInt("add_chips_rate");
				data.blindRate = json.getInt("blind_rate");
				data.continueAddRate = json.getInt("continue_add_rate");
				data.showdownRate = json.getInt("showdown_rate");
				msg.obj = data;
			}
			EventBus.getDefault().post(msg);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			return false;
		}
	}

	/** The totals and the six rates (percent, 0 to 100) of RecordDataFragment. */
	public static class StatsData {
		/**
		 * Filled from the reply keys total_cnt, total_earn and total_hands; the remaining six
		 * fields take the keys ending in _rate.
		 */
		public int totalCount;
		public int totalEarn;
		public int totalHands;
		public int entryRate;
		public int poolWinRate;
		public int addChipsRate;
		public int blindRate;
		public int continueAddRate;
		public int showdownRate;
	}
}
