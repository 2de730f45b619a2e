/*
 * Loads the details of one MTT room and publishes them as a RoomInfo event. The constructor fixes
 * user id, game id and game path, and execute() issues a GET to api/mtt/view. saveCache() fills
 * RoomInfo only when "status" is 0. The "start" value picks which fields are read: 0 selects the
 * pre-start set and anything else the in-progress set. Fields outside the chosen set keep their
 * defaults of null or 0.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.evsavel.starpoker.ui.base.AppHelper;

import app.events2.NetworkCodes;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.store.StoreLog;
import app.util2.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MttRoomInfoRequest extends HttpRequestTask {
	private final static String LOG_TAG = "HttpRequestMttRoomInfo";

	private final static String API_PATH = "api/mtt/view";
	private Map<String, String> params;

	public MttRoomInfoRequest(Context context, int gamePath, int gameId) {
		super(context);

		// A 0 from getLastStatus() falls back to the AppPrefs id and posts a SendPackageFail
		// status; the request is still built.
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
		try {
			JSONObject jsonRoot = new JSONObject(content);
			Log.d(LOG_TAG, jsonRoot.toString());
			RoomInfo roomInfo = new RoomInfo();
			int status = jsonRoot.getInt("status");
			// A nonzero status posts nothing and still returns true.
			if (status == 0) {
				roomInfo.name = jsonRoot.getString("name");
				roomInfo.gameId = jsonRoot.getString("gameID");
				roomInfo.mttType = jsonRoot.getString("mttType");
				roomInfo.isCreator = jsonRoot.getString("isCreator");
				roomInfo.updateCycle = jsonRoot.getString("updateCycle");
				roomInfo.start = jsonRoot.getString("start");
				// start is stored as a string and parsed here. A non-numeric value throws, which
				// ends in false with no event.
				if (Integer.parseInt(roomInfo.start) == 0) {
					roomInfo.startTime = jsonRoot.getString("startTime");
					roomInfo.participants = jsonRoot.getString("participants");
					roomInfo.initialChip = jsonRoot.getString("initialChip");
					// totalChips, rebuyTimes, isControl, participants and gameStatus are read in
					// both branches, so those fields are filled whatever start is.
					roomInfo.totalChips = jsonRoot.getInt("totalChips");
					roomInfo.allowRebuy = jsonRoot.getString("allowRebuy");
					roomInfo.allowAppend = jsonRoot.getString("allowAppend");
					roomInfo.isControl = jsonRoot.getString("isControl");
					roomInfo.rebuyTimes = jsonRoot.getInt("rebuyTimes");
					roomInfo.maxLevel = jsonRoot.getString("maxLevel");
					roomInfo.gameStatus = jsonRoot.getInt("gameStatus");
					// mttIp and mttPort come with gameStatus 2 (the main button's Enter connects
					// there), here and for a running game.
					if (roomInfo.gameStatus == 2) {
						roomInfo.mttIp = jsonRoot.getString("mttIP");
						roomInfo.mttPort = jsonRoot.getString("mttPort");
					}
				} else {
					// Example: start "1" with gameStatus 2 fills runningTime, the blind and fee
					// fields, and mttIp/mttPort. In that case startTime, initialChip, maxLevel,
					// allowRebuy and allowAppend stay null.
					roomInfo.runningTime = jsonRoot.getInt("runningTime");
					roomInfo.blindLevel = jsonRoot.getString("blindLevel");
					roomInfo.smallBlind = jsonRoot.getInt("smallBlind");
					roomInfo.ante = jsonRoot.getInt("ante");
					roomInfo.activePlayers = jsonRoot
							.getString("activePlayers");
					roomInfo.totalChips = jsonRoot.getInt("totalChips");
					roomInfo.totalBonus = jsonRoot.getString("totalBonus");
					roomInfo.rebuyTimes = jsonRoot.getInt("rebuyTimes");
					roomInfo.rebuyFees = jsonRoot.getInt("rebuyFees");
					roomInfo.appendTimes = jsonRoot.getInt("appendTimes");
					roomInfo.appendFees = jsonRoot.getInt("appendFees");
					roomInfo.gameStatus = jsonRoot.getInt("gameStatus");
					roomInfo.isControl = jsonRoot.getString("isControl");
					roomInfo.participants = jsonRoot.getString("participants");
					if (roomInfo.gameStatus == 2) {
						roomInfo.mttIp = jsonRoot.getString("mttIP");
						roomInfo.mttPort = jsonRoot.getString("mttPort");
					}
				}

				// Any missing key in the chosen branch throws before this point, so a posted
				// RoomInfo has every field of its branch set.
				EventBus.getDefault().post(roomInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(LOG_TAG, "parseValue err:" + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * The mix of int and String fields follows the getInt and getString calls in saveCache.
	 * Numeric-looking strings such as start or maxLevel have to be parsed by whoever reads them.
	 */
	public static class RoomInfo {
		public int rebuyFees;
		public int appendFees;
		public int appendTimes;
		public int smallBlind;
		public int ante;
		public int totalChips;
		public String activePlayers;
		public String totalBonus;
		public int runningTime;
		public String isCreator;
		public String name;
		public String gameId;
		public String updateCycle;
		public String mttIp;
		public String mttPort;
		public String participants;
		public String maxLevel;
		public String start;
		public String mttType;
		public String startTime;
		public String allowAppend;
		public String allowRebuy;
		public String initialChip;
		public String blindLevel;
		public String isControl;
		public int rebuyTimes;
		public int gameStatus;
	}
}
