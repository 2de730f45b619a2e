/*
 * Sends a GET that marks a hand record as collected or not, then posts the server status as arg1
 * of a Message with what=209. On success, the new spectrum_count from the reply is written into
 * the shared user info map before the message goes out.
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
 * 设置是否收藏
 */
public class SetSpectrumTypeRequest extends HttpRequestTask {
    private static final String PATH = "api/report/collect_spectrum";
    private static final String TAG = "HttpRequestSetSpectrumType";
    private Map<String, String> params;

    public SetSpectrumTypeRequest(Context context, String handId, int isCollect) {
        super(context);
        // The user id comes from getLastStatus(); when that is 0, the AppPrefs id is used instead
        // and a SendPackageFail event is posted.
        int user_id = AppHelper.getLastStatus();
        if (AppHelper.getLastStatus() == 0) {
            user_id = AppPrefs.getUserId(context);
            EventBus.getDefault().post(new NetworkStatus(NetworkStatus.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<>();
        params.put("user_id", String.valueOf(user_id));
        params.put("hand_id", handId);
        // isCollect is sent as its integer text, so 1 becomes "1"; the value is not checked here.
        params.put("is_collect", String.valueOf(isCollect));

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

            Message msg = Message.obtain(null, 209,json.getInt("status"),0);
            // arg1 holds the status, so this tests for success. The count is stored before
            // posting, so the map already holds the new value when the message goes out.
            if (msg.arg1 == 0){
                // Read with getString, so a numeric value in the JSON is stored as its text form.
                String spectrumCount = json.getString("spectrum_count");
                AppHelper.getUserInfo().put("spectrum_count", spectrumCount);
            }

            EventBus.getDefault().post(msg);
        } catch (Exception e) {
            e.printStackTrace();
            StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
            return false;
        }
        return true;
    }
}
