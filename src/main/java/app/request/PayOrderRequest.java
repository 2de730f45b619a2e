package app.request;

import android.content.Context;
import android.os.Message;

import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.RechargeClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.events2.NetworkCodes;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.store.StoreLog;
import app.util2.AppPrefs;

/**
 * Request 144: asks the pay server for an order id for a product, paid through the given source
 * (weixin, alipay, baidu, gp). Sends message 144 (arg1 = status, obj = {source, order_id, prepay_id})
 * to RechargeClient's handler, which starts the payment.
 */
public class PayOrderRequest extends HttpRequestTask {

	private static final String TAG = "HttpRequestPayOrder";
	private Map<String, String> params;

	public PayOrderRequest(Context context, String source, String productCode) {
		super(context);
		int userId = AppHelper.getLastStatus();
		if (AppHelper.getLastStatus() == 0) {
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		params.put("source", source);
		params.put("product_code", productCode);
		params.put("request_type", "get_order");
	}

	@Override
	protected void execute() {
		setMethod(HttpTypes.HttpMethod.METHOD_POST);
		setUrl(serverUrl);
		setBody(encodeBody());
	}

	private byte[] encodeBody() {
		StringBuilder sb = new StringBuilder();
		try {
			String separator = "";
			for (Map.Entry<String, String> param : params.entrySet()) {
				sb.append(separator)
						.append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				separator = "&";
			}
			return sb.toString().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected boolean parseResponse(String response, boolean fromCache) {
		try {
			JSONObject obj = new JSONObject(response);
			int status = obj.getInt("status");
			if (RechargeClient.handler != null) {
				Message m = RechargeClient.handler.obtainMessage(getStatusCode(), status, 0);
				if (status == 0) {
					HashMap<String, Object> h = new HashMap<String, Object>();
					h.put("source", obj.getString("source"));
					h.put("order_id", obj.getString("order_id"));
					h.put("prepay_id", obj.optString("prepay_id"));
					m.obj = h;
				}
				m.sendToTarget();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
			return false;
		}
	}
}
