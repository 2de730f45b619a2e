/*
 * Fetches the current system message for the user and reports it as an android.os.Message on the
 * EventBus. The constructor picks the language and the user id, and execute() sets a GET to
 * api/message/system. saveCache() posts a Message whose arg1 is the status and whose obj, for
 * status 0, is a map of the message fields.
 */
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
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SystemInfoRequest extends HttpRequestTask {
	private final static String LOG_TAG = "HttpRequestGetSystemInfo";
	
	private final static String API_PATH = "api/message/system";
	private Map<String, String> params;
	
	public SystemInfoRequest(Context context) {
		super(context);
		
		// Only "zh" is sent as is; any other language code, for example "fr", becomes "en".
		String lang = Locale.getDefault().getLanguage();
		if (!lang.equals("zh")) {
			lang = "en";
		}
		
		int userId = AppHelper.getLastStatus();
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(
					NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		params.put("lang", lang);
	}

	@Override
	protected boolean parseResponse(String content, boolean fromCache) {
		return saveCache(content);
	}

	@Override
	protected void execute() {
		this.setMethod(HttpTypes.HttpMethod.METHOD_GET);
		setUrl(AppHelper.buildUrl((baseHost + API_PATH), params).toString());
	}

	private boolean saveCache(String content) {
		try {
			JSONObject jsonRoot = new JSONObject(content);
			
			int status = jsonRoot.getInt("status");
			// The Message is posted for every parsed status, but obj stays null unless status is
			// 0. Subscribers therefore need to check arg1 before reading obj.
			Message message = Message.obtain(null, 184, status, 0);
			if (status == 0) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("status", status);
				map.put("title", jsonRoot.getString("title"));
				map.put("message", jsonRoot.getString("message"));
				// All four values are read with getString, so any missing key throws, nothing is
				// posted and false is returned.
				map.put("url", jsonRoot.getString("url"));
				map.put("time", jsonRoot.getString("time"));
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
