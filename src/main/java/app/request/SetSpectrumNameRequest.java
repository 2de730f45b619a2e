/*
 * Sends a GET that sets the name of one hand record, identified by hand id. It then posts the
 * server status as arg1 of a Message with what=210.
 */
package app.request;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.events2.NetworkCodes.NetworkStatus;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes.HttpMethod;
import app.store.StoreLog;
import app.util2.AppPrefs;

import com.evsavel.starpoker.ui.base.AppHelper;

/**
 * 发送 设置名字
 */
public class SetSpectrumNameRequest extends HttpRequestTask {
    private static final String PATH = "api/report/spectrum_setting";
    private static final String TAG = "HttpRequestSetSpectrumName";
    private Map<String, String> params;

    public SetSpectrumNameRequest(Context context, String handId, String name) {
        super(context);
        // When getLastStatus() is 0, it falls back to the AppPrefs user id and posts a
        // SendPackageFail event.
        int user_id = AppHelper.getLastStatus();
        if (AppHelper.getLastStatus() == 0) {
            user_id = AppPrefs.getUserId(context);
            EventBus.getDefault().post(new NetworkStatus(NetworkStatus.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<>();
        params.put("user_id", String.valueOf(user_id));
        // handId and name go into the map as given; turning them into a query string is left to
        // AppHelper.buildUrl.
        params.put("hand_id", handId);
        params.put("name", name);

    }

    @Override
    protected void prepareRequest() {
        setMethod(HttpMethod.METHOD_GET);
        setUrl(AppHelper.buildUrl((baseHost + PATH), params).toString());
    }

    @Override
    protected boolean parseResponse(String data, boolean isCache) {
        return saveCache(data);
    }

    private boolean saveCache(String data) {

        try {
            JSONObject json = new JSONObject(data);

            // If the reply has no status key, getInt throws, so nothing is posted and the method
            // returns false.
            Message msg = Message.obtain(null, 210,json.getInt("status"),0);

            EventBus.getDefault().post(msg);
        } catch (Exception e) {
            e.printStackTrace();
            StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
            return false;
        }
        return true;
    }
}
