/*
 * Asks the chip exchange endpoint to convert between idou and chips, then updates the cached user
 * info with the balances the server returns. Once the response parses, it posts an EventBus
 * Message with what 98 and the status in arg1.
 */
package app.request;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.events2.NetworkCodes;
import app.store.StoreLog;
import app.util2.AppPrefs;
import com.evsavel.starpoker.ui.base.AppHelper;

public class ConvertChipsRequest extends HttpRequestTask{
	
	private final static String tag = "HttpRequestConvertChips";
	private final static String path = "api/chip/exchange";

	/**
	 * Query parameters user_id, idou, chip and type, set in the constructor and read by execute.
	 */
	private Map<String, String> params;
	
	public ConvertChipsRequest(Context context, int type, int idou, int chips) {
		super(context);
		params = new HashMap<String, String>();
		int user_id = AppHelper.getLastStatus();
		// no user id in memory: use the stored one and report the failure
		if(AppHelper.getLastStatus() == 0) {
			user_id = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		params.put("user_id", String.valueOf(user_id));
		params.put("idou", String.valueOf(idou));
		params.put("chip", String.valueOf(chips));
		params.put("type", String.valueOf(type));
	}

	@Override
	protected boolean parseResponse(String body, boolean from_cache) {
		return saveCache(body);
	}

	@Override
	protected void execute() {
		setMethod(HttpTypes.HttpMethod.METHOD_GET);
		setUrl(AppHelper.buildUrl(baseHost + path, params).toString());
	}
	
	private boolean saveCache(String body) {
		// Starts false and becomes true only after the message is posted, so a parse error returns
		// false and posts nothing.
		boolean ret = false;
		try {
			JSONObject json = new JSONObject(body);
			int status = json.getInt("status");
			if(status == 0){
				// Balances are stored as strings: the response's "chip" goes under "chips", then
				// "idou". If "chip" is present but "idou" is missing, chips is already updated
				// when the throw happens.
				AppHelper.getUserInfo().put("chips", json.getString("chip"));
				AppHelper.getUserInfo().put("idou", json.getString("idou"));
			}
			EventBus.getDefault().post(Message.obtain(null, 98, status, 0));
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
		}
		return ret;
	}

}
