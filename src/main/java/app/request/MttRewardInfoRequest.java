/*
 * Requests an MTT prize table and publishes it as a RewardInfo event. The constructor sends the
 * device's default language as system_lan, alongside user id, game id and game path. execute()
 * targets api/mtt/reward-info with a GET. saveCache() fills RewardInfo and posts it only when the
 * status is 0.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MttRewardInfoRequest extends HttpRequestTask {
	private static final String LOG_TAG = "HttpMttRewardInfo";

	private final static String API_PATH = "api/mtt/reward-info";
	private Map<String, String> params;

	public MttRewardInfoRequest(Context context, int gamePath, int gameId) {
		super(context);

		// A 0 from getLastStatus() switches to the AppPrefs id and posts a SendPackageFail event
		// before the parameters are built.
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
		// The raw language code is sent unchanged, unlike SystemInfoRequest, which maps everything
		// but "zh" to "en".
		params.put("system_lan", Locale.getDefault().getLanguage());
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
			RewardInfo rewardInfo = new RewardInfo();
			int status = jsonRoot.getInt("status");
			if (status == 0) {
				// rewardCount comes from "rewardNumber", not from the size of "contents"; count()
				// uses the latter, so the two can differ.
				rewardInfo.rewardCount = jsonRoot.getInt("rewardNumber");
				rewardInfo.gameStatus = jsonRoot.getInt("gameStatus");
				rewardInfo.participants = jsonRoot.getInt("participants");
				rewardInfo.totalBonus = jsonRoot.getInt("totalBonus");
				rewardInfo.bonusType = jsonRoot.getInt("bonusType");
				// Connection details are read only for gameStatus 2; otherwise mttIp and mttPort
				// stay null.
				if (rewardInfo.gameStatus == 2) {
					rewardInfo.mttIp = jsonRoot.getString("mttIP");
					rewardInfo.mttPort = jsonRoot.getString("mttPort");
				}

				JSONArray jsonContents = jsonRoot.getJSONArray("contents");
				// ranks, percents and bonuses grow together, one element per entry. bonus is kept
				// as a string. A missing key in any entry aborts the post and returns false.
				for (int i = 0; i < jsonContents.length(); i++) {
					JSONObject jsonContent = jsonContents.getJSONObject(i);
					rewardInfo.ranks.add(jsonContent.getInt("rank"));
					rewardInfo.percents.add(jsonContent.getInt("percent"));
					rewardInfo.bonuses.add(jsonContent.getString("bonus"));
					Log.d(LOG_TAG, jsonContent.getString("bonus"));
				}

				EventBus.getDefault().post(rewardInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(LOG_TAG, "parseValue err:" + e.getMessage());
			return false;
		}
		return true;
	}

	public static class RewardInfo {
		public int rewardCount;
		public int gameStatus;
		public int participants;
		public int totalBonus;
		public int bonusType;
		public String mttIp;
		public String mttPort;
		public List<Integer> ranks = new ArrayList<Integer>();
		public List<Integer> percents = new ArrayList<Integer>();
		public List<String> bonuses = new ArrayList<String>();

		/**
		 * Reading ranks is enough for all three lists, since they are filled in step.
		 */
		public int count() {
			return ranks != null ? ranks.size() : 0;
		}
	}
}
