/*
 * Requests the player list of an MTT and publishes it as a PlayerList event. Parameters are fixed
 * in the constructor, and execute() points a GET at api/mtt/player-list. saveCache() parses the
 * body and posts only when "status" is 0.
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MttPlayerListRequest extends HttpRequestTask {
	private final static String LOG_TAG = "HttpMttManagePlayer";

	private final static String API_PATH = "api/mtt/player-list";
	private Map<String, String> params;

	public MttPlayerListRequest(Context context, int gamePath, int mttId) {
		super(context);
		// A 0 from getLastStatus() falls back to the AppPrefs id and also posts a SendPackageFail
		// status; the request is built either way.
		int userId = AppHelper.getLastStatus();
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(
					NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}

		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		params.put("mtt_id", String.valueOf(mttId));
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
			PlayerList playerList = new PlayerList();
			int status = jsonRoot.getInt("status");
			// Other status values post nothing but still report success. Malformed JSON or a
			// missing key returns false.
			if (status == 0) {
				playerList.participants = jsonRoot.getInt("participants");
				JSONArray jsonPlayerList = jsonRoot.getJSONArray("playerList");
				// Each player adds one head and one nick name, which keeps the two lists aligned
				// by index. An empty array still posts a list whose count() is 0.
				for (int i = 0; i < jsonPlayerList.length(); i++) {
					JSONObject jsonPlayer = jsonPlayerList.getJSONObject(i);
					playerList.heads.add(jsonPlayer.getString("head"));
					playerList.nickNames.add(jsonPlayer.getString("nickName"));
				}
				EventBus.getDefault().post(playerList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(LOG_TAG, "parseValue err:" + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * participants is read from the response root, so it can differ from count(), which counts the
	 * entries actually returned.
	 */
	public static class PlayerList {
		public int participants;
		public int playerTotal;
		public List<String> heads = new ArrayList<String>();
		public List<String> nickNames = new ArrayList<String>();

		public int count() {
			return nickNames != null ? nickNames.size() : 0;
		}
	}
}
