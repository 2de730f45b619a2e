package app.request;

import android.content.Context;
import android.os.Message;

import com.evsavel.starpoker.ui.base.AppHelper;

import app.events2.NetworkCodes;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.store.StoreLog;
import app.util2.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the user's MTT list and posts a Message whose obj maps each JSON key to an array with
 * one slot per room.
 */
public class UserMttListRequest extends HttpRequestTask {
	private final static String LOG_TAG = "HttpRequestGetRoomList";
	
	private final static String API_PATH = "api/user/mtt-list";
	private Map<String, String> params;
	
	private String path;
	/**
	 * lang is sent as given, with no reduction to zh or en.
	 */
	public UserMttListRequest(Context context, String lang) {
		super(context);
		
		int userId = AppHelper.getLastStatus();
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(
					NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		params.put("lang", lang);
		// execute() builds the URL from path, not directly from API_PATH.
		path = API_PATH;
	}

	@Override
	protected boolean parseResponse(String content, boolean fromCache) {
		return saveCache(content);
	}

	@Override
	protected void execute() {
		this.setMethod(HttpTypes.HttpMethod.METHOD_GET);
		setUrl(AppHelper.buildUrl((baseHost + path), params).toString());
	}

	private boolean saveCache(String content) {
		try {
			JSONObject jsonRoot = new JSONObject(content);
			
			// map stays null unless status is 0, so obj is left unset otherwise.
			Map<String, Object> map = null;
			int status = jsonRoot.getInt("status");
			if (status == 0) {
				JSONObject jsonObjectInfo = jsonRoot.getJSONObject("contents");
				if (jsonObjectInfo == null) {
					return false;
				}
				JSONArray jsonArrayRooms = jsonObjectInfo.getJSONArray("myMTT");
				// A missing or empty myMTT array ends with false and no message, even when status
				// is 0.
				if (jsonArrayRooms == null || jsonArrayRooms.length() == 0) {
					return false;
				}
				
				// All arrays share the room order of myMTT, so index i across them describes the
				// same room.
				String[] creator = new String[jsonArrayRooms.length()];
				int[] updateCycle = new int[jsonArrayRooms.length()];
				String[] mttName = new String[jsonArrayRooms.length()];
				int[] canAdd = new int[jsonArrayRooms.length()];
				int[] leftTime = new int[jsonArrayRooms.length()];
				int[] initialCoin = new int[jsonArrayRooms.length()];
				// startTime is read as a long; the other numeric fields are ints.
				long[] startTime = new long[jsonArrayRooms.length()];
				int[] canRebuy = new int[jsonArrayRooms.length()];
				int[] isCreator = new int[jsonArrayRooms.length()];
				int[] mttStatus = new int[jsonArrayRooms.length()];
				int[] participants = new int[jsonArrayRooms.length()];
				int[] mttId = new int[jsonArrayRooms.length()];
				int[] isOfficial = new int[jsonArrayRooms.length()];
				for (int i = 0; i < jsonArrayRooms.length(); i++) {
					JSONObject jsonObjectRoom = jsonArrayRooms.getJSONObject(i);
					creator[i] = jsonObjectRoom.getString("creator");
					updateCycle[i] = jsonObjectRoom.getInt("updateCycle");
					mttName[i] = jsonObjectRoom.getString("mttName");
					canAdd[i] = jsonObjectRoom.getInt("canAdd");
					leftTime[i] = jsonObjectRoom.getInt("leftTime");
					initialCoin[i] = jsonObjectRoom.getInt("initialCoin");
					startTime[i] = jsonObjectRoom.getLong("startTime");
					canRebuy[i] = jsonObjectRoom.getInt("canRebuy");
					isCreator[i] = jsonObjectRoom.getInt("isCreator");
					mttStatus[i] = jsonObjectRoom.getInt("mttStatus");
					participants[i] = jsonObjectRoom.getInt("participants");
					mttId[i] = jsonObjectRoom.getInt("mttId");
					isOfficial[i] = jsonObjectRoom.getInt("isOfficial");
				}
				
				map = new HashMap<String, Object>();
				map.put("status", status);
				map.put("creator", creator);
				map.put("updateCycle", updateCycle);
				map.put("mttName", mttName);
				map.put("canAdd", canAdd);
				map.put("leftTime", leftTime);
				map.put("initialCoin", initialCoin);
				map.put("startTime", startTime);
				map.put("canRebuy", canRebuy);
				map.put("isCreator", isCreator);
				map.put("mttStatus", mttStatus);
				map.put("participants", participants);
				map.put("mttId", mttId);
				map.put("isOfficial", isOfficial);
			}
			
			// The what code comes from getStatusCode() and arg1 carries the status.
			Message message = Message.obtain(null, getStatusCode(), status, 0);
			if (map != null) {
				message.obj = map;
			}
			EventBus.getDefault().post(message);
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(LOG_TAG, "parseValue err:" + e.getMessage());
			return false;
		}
		return true;
	}
}
