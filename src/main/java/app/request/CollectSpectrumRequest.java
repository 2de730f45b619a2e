package app.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.events2.NetworkCodes;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.util2.AppPrefs;
import com.evsavel.starpoker.ui.base.AppHelper;

/**
 * Request 192 without a room: the hands the player collected. Posts Message(192, status, 0, List<HandRecord>)
 * like HandListRequest.
 */
public class CollectSpectrumRequest extends HttpRequestTask {
	private static final String tag = "HttpRequestCollectList";
	private static final String path = "api/report/collect-list";

	private Map<String, String> params;

	public CollectSpectrumRequest(Context context) {
		super(context);
		int userId = AppHelper.getLastStatus();
		// no user id in memory: use the stored one and report the failure
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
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
		return HandListRequest.postHands(body, getStatusCode(), tag);
	}
}
