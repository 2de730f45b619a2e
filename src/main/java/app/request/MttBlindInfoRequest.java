/*
 * Fetches an MTT blind schedule for one game and publishes it on the EventBus as a BlindInfo
 * object. The constructor fixes user id, game id and game path, and execute() sets a GET to
 * api/mtt/blind-info with them. parseResponse() delegates to saveCache(), which fills BlindInfo
 * from the JSON body only when "status" is 0. Each entry of the "contents" array adds one element
 * to each of five parallel lists.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

import app.events2.NetworkCodes;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.store.StoreLog;
import app.util2.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MttBlindInfoRequest extends HttpRequestTask {
	private static final String LOG_TAG = "HttpRequestMttBlindInfo";

	private final static String API_PATH = "api/mtt/blind-info";
	private Map<String, String> params;

	public MttBlindInfoRequest(Context context, int gamePath, int gameId) {
		super(context);

		int userId = AppHelper.getLastStatus();
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(
					NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}

		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		params.put("game_id", String.valueOf(gameId));
		params.put("game_path", String.valueOf(gamePath));
	}

	@Override
	protected boolean parseResponse(String content, boolean fromCache) {
		return saveCache(content);
	}

	@Override
	protected void execute() {
		this.setMethod(HttpTypes.HttpMethod.METHOD_GET);
		setUrl(AppHelper.buildUrl((baseHost + API_PATH), params)
				.toString());
	}

	private boolean saveCache(String content) {
		boolean result = true;
		try {
			JSONObject jsonRoot = new JSONObject(content);
			Log.d(LOG_TAG, jsonRoot.toString());
			BlindInfo blindInfo = new BlindInfo();
			int status = jsonRoot.getInt("status");
			// A nonzero status posts nothing yet still returns true; only parse failures return
			// false.
			if (status == 0) {
				blindInfo.gameId = jsonRoot.getString("gameID");
				blindInfo.name = jsonRoot.getString("name");
				blindInfo.gameStatus = jsonRoot.getInt("gameStatus");
				blindInfo.allowRebuy = jsonRoot.getString("allowRebuy");
				blindInfo.allowAppend = jsonRoot.getString("allowAppend");
				blindInfo.maxLevel = jsonRoot.getInt("maxLevel");
				// mttIp and mttPort are read only for gameStatus 2 and stay null otherwise.
				if (blindInfo.gameStatus == 2) {
					blindInfo.mttIp = jsonRoot.getString("mttIP");
					blindInfo.mttPort = jsonRoot.getString("mttPort");
				}

				JSONArray jsonContents = jsonRoot.getJSONArray("contents");
				for (int i = 0; i < jsonContents.length(); i++) {
					JSONObject jsonContent = jsonContents.getJSONObject(i);
					blindInfo.levels.add(jsonContent.getInt("level"));
					blindInfo.smallBlinds.add(jsonContent
							.getInt("smallBlind"));
					blindInfo.antes.add(jsonContent.getInt("ante"));
					// The text is the server's "time" value, a space, then the localized
					// mtt_time_min string.
					String timeString = jsonContent.getString("time") + " "
							+ context.getString(R.string.mtt_time_min);
					blindInfo.times.add(timeString);
					// Pick the icon per level from the rebuy/append rules
					if (Integer.parseInt(blindInfo.allowRebuy) == 1) {
						if (Integer.parseInt(blindInfo.allowAppend) == 1) {
							if (i < blindInfo.maxLevel) {
								blindInfo.icons
										.add(Integer
												.valueOf(R.drawable.situation_blind_icon));
							} else {
								if (i == blindInfo.maxLevel) {
									blindInfo.icons
											.add(Integer
													.valueOf(R.drawable.add_blind_icon));
								} else {
									blindInfo.icons.add(Integer.valueOf(0));
								}
							}
						} else {
							if (i < blindInfo.maxLevel) {
								blindInfo.icons
										.add(Integer
												.valueOf(R.drawable.situation_blind_icon));
							} else {
								blindInfo.icons.add(Integer.valueOf(0));
							}
						}
					} else {
						if (Integer.parseInt(blindInfo.allowAppend) == 1) {
							if (i == 1) {
								blindInfo.icons
										.add(Integer
												.valueOf(R.drawable.add_blind_icon));
							} else {
								blindInfo.icons.add(Integer.valueOf(0));
							}
						} else {
							blindInfo.icons.add(Integer.valueOf(0));
						}
					}
				}

				// Reached only after every entry has parsed, so one failing entry cancels the
				// whole post.
				EventBus.getDefault().post(blindInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(LOG_TAG, "parseValue err:" + e.getMessage());
			result = false;
		}
		return result;
	}

	/**
	 * The levels, icons, smallBlinds, antes and times lists are parallel and indexed by schedule
	 * position.
	 */
	public static class BlindInfo {
		public String gameId;
		public int gameStatus;
		public String name;
		public String allowRebuy;
		public String allowAppend;
		public int maxLevel;
		public String mttIp;
		public String mttPort;
		public List<Integer> levels = new ArrayList<Integer>();
		public List<Integer> icons = new ArrayList<Integer>();
		public List<Integer> smallBlinds = new ArrayList<Integer>();
		public List<Integer> antes = new ArrayList<Integer>();
		public List<String> times = new ArrayList<String>();

		public int count() {
			// The size of levels stands for every list, because saveCache appends to all five once
			// per entry.
			return levels != null ? levels.size() : 0;
		}
	}
}
