/*
 * Fetches the player's own info with a GET to api/user/info for one user id. parseResponse copies
 * every reply field except status into a map, and that map replaces AppHelper's user info only
 * when status is 0. Each reply that parses posts a Message whose what is the task's status code
 * and whose arg1 is the reply status, on success or failure alike.
 */
package request;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.store.StoreLog;
import app.util2.AppPrefs;
import com.evsavel.starpoker.ui.base.AppHelper;

/**
 * Request 32: the player's own info (chips, idou, nick, sex, head_pic_name, personal_sign, spectrum_count,
 * everyday_chip, modify_nick_num). On success the whole reply becomes AppHelper's user info.
 */
public class ChatListFragment extends HttpRequestTask {

	private static final String tag = "HttpRequestUserInfo";
	private static final String path = "api/user/info";

	private Map<String, String> params;

	public ChatListFragment(Context context) {
		super(context);
		// The id held in memory is preferred; 0 means there is none, so the id stored in AppPrefs
		// is used instead.
		int userId = AppHelper.getLastStatus();
		if (userId == 0) {
			userId = AppPrefs.getUserId(context);
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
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
			if (status == 0) {
				HashMap<String, Object> info = new HashMap<String, Object>();
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					if (!"status".equals(key)) {
						info.put(key, json.get(key));
					}
				}
				AppHelper.setUserInfo(info);
			}
			EventBus.getDefault().post(Message.obtain(null, getStatusCode(), status, 0));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(tag, "parseValue err:" + e.getMessage());
			return false;
		}
	}
}
