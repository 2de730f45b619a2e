/*
 * Sends a payment order check as a form-encoded POST to serverUrl and forwards the JSON reply to
 * RechargeClient's handler. The constructor builds the parameters and the signature once. execute
 * sets the method, URL and body. parseResponse turns the reply into a handler message and updates
 * the stored user info.
 */
package app.request;

import android.content.Context;
import android.os.Message;

import app.events2.NetworkCodes;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.store.StoreLog;
import app.util2.AppPrefs;

import com.melsaro.net.RechargeClient;
import com.evsavel.starpoker.ui.base.AppHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PayCheckTask extends HttpRequestTask {

	private static final String TAG = "HttpRequestPayCheckResult";
	private Map<String, String> params;
	private String sign;
	private String source;
	private static final String SIGN_PREFIX = "SIGN_SECRET_PLACEHOLDER";

	public PayCheckTask(Context context, String source, String order_id) {
		super(context);
		
		// A last status of 0 means no usable id is there. The stored user id is used instead, and
		// a SendPackageFail network event is posted.
		int userId =  AppHelper.getLastStatus();
		
		if(AppHelper.getLastStatus() == 0){
			userId = AppPrefs.getUserId(context);
			EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
		}
		
		params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(userId));
		params.put("source", source);
		params.put("order_id", order_id);
		this.source = source;
		// source must be non-null. "gp" selects the exchange_idou request type, and in encodeBody
		// it also adds the sign field.
		if(this.source.equals("gp"))
			params.put("request_type", "exchange_idou");
		else
			params.put("request_type", "check_order");
		// The signature input is the prefix, order id, source and user id concatenated in that
		// order, hashed to hex.
		this.sign = AppHelper.md5Hex(SIGN_PREFIX+order_id+source+String.valueOf(userId));
	}

	@Override
	protected boolean parseResponse(String response, boolean fromCache) {
		
		return handlePayResult(response);
	}

	@Override
	protected void execute() {
		// Overrides execute directly, so prepareRequest is not called.
		setMethod(HttpTypes.HttpMethod.METHOD_POST);
		setUrl(serverUrl);
		setBody(encodeBody());
	}

	private byte[] encodeBody() {
		byte[] content = null;
		try {

			StringBuilder sb = new StringBuilder();
			try {
				// construct params
				String separator = "";
				// HashMap order is unspecified, so parameter order may vary. Each key and value is
				// URL-encoded as UTF-8, for example
				// user_id=42&source=gp&order_id=A1&request_type=exchange_idou.
				for (Map.Entry<String, String> param : params.entrySet()) {
					sb.append(separator)
							.append(URLEncoder.encode(param.getKey(), "UTF-8"))
							.append("=")
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
					separator = "&";
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new InvalidParameterException("Unrecognized character");
			}
			String _post_data = "";
			if(this.source.equals("gp")){
				 String format = String.format("&sign=%s", sign);
				_post_data = sb.toString() + format;
			}else{
				_post_data = sb.toString();
			}
			StoreLog.debugWithTag(TAG, "post data:" + _post_data);
			content = _post_data.getBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when building the body threw. This includes the InvalidParameterException raised
		// above, since the outer catch takes it too.
		return content;
	}

	private boolean handlePayResult(String response) {
		
		boolean ok = true;
		
		try {
			
			// When no handler is registered, nothing is parsed and the result is still true.
			if(RechargeClient.handler != null)
			{
				JSONObject obj = new JSONObject(response);
				int ret = obj.getInt("status");
				// The message has what 145, the status in arg1, and a map of source, order_id and
				// idou as obj. A missing key or a non-JSON body throws, which makes the result
				// false.
				Message m = RechargeClient.handler.obtainMessage(145, ret, 0);
				m.arg1 = ret;
				HashMap<String, String> h = new HashMap<String, String>();
				h.put("source", obj.getString("source"));
				h.put("order_id", obj.getString("order_id"));
				h.put("idou",   obj.getString("idou"));
				
				// The returned idou also overwrites the value in the shared user info map.
				AppHelper.getUserInfo().put("idou",  obj.getString("idou"));
				m.obj = h;
				m.sendToTarget();
			}
			
			
		} catch (Exception e) {
			ok = false;
			e.printStackTrace();
			StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
		}

		return ok;
	}

}
