/*
 * Builds a GET request to the omaha enter endpoint from a room path and room id, then turns the
 * JSON reply into shared app state and an EventBus message. The constructor fixes the query
 * parameters. prepareRequest, called later by HttpRequestTask, assembles the URL from baseHost,
 * PATH and those parameters, and parseResponse hands the body to saveCache. On status 0 the room
 * settings go into AppHelper's pending params and the room ip and port into its cache extras, so
 * listeners of the message can read them from there.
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
 * 发送进入组局包请求
 */
public class EnterOmahaRequest extends HttpRequestTask {
    private static final String PATH = "api/omaha/enter";
    private static final String TAG = "HttpRequestAddOmaha";
    private Map<String, String> params;

    /**
     * 发送进入组局包请求
     * @param context 上下文
     * @param roomPath 房间路径
     * @param roomId 房间号
     */
    public EnterOmahaRequest(Context context, int roomPath, int roomId) {
        super(context);
        // The user id starts as AppHelper.getLastStatus(). Only when that returns 0 is it replaced
        // by the id stored in AppPrefs, and a SendPackageFail NetworkStatus event is posted at the
        // same moment.
        int user_id = AppHelper.getLastStatus();
        if (AppHelper.getLastStatus() == 0) {
            user_id = AppPrefs.getUserId(context);
            EventBus.getDefault().post(new NetworkStatus(NetworkStatus.ErrorType.SendPackageFail, 0, 0));
        }

        // The map is kept for prepareRequest, which reads it when the URL is built; the keys are
        // the query names sent to the server.
        params = new HashMap<>();
        params.put("user_id", String.valueOf(user_id));
        params.put("room_id", String.valueOf(roomId));
        params.put("room_path", String.valueOf(roomPath));

    }

    @Override
    protected boolean parseResponse(String data, boolean isCache) {
        // isCache is not used, so every body is parsed the same way.
        return saveCache(data);
    }

    @Override
    protected void prepareRequest() {
        setMethod(HttpMethod.METHOD_GET);
        setUrl(AppHelper.buildUrl((baseHost + PATH), params).toString());
    }

    private boolean saveCache(String data) {

        try {
            JSONObject json = new JSONObject(data);
            int status = json.getInt("status");
            // Stays 0 unless status is 0 and qianzhu is read, so a non-zero status posts arg2 = 0.
            int group_bet = 0;
            if (status == 0) {
                // getInt throws for any missing required key, which jumps to the catch and returns
                // false before anything is stored or posted. The optInt keys below default to 0
                // when absent.
                HashMap<String, Object> pendingParamsMap = new HashMap<>();
                pendingParamsMap.put("status", json.getInt("status"));
                pendingParamsMap.put("room_master", json.getInt("room_master"));
                pendingParamsMap.put("room_master_id", json.getInt("room_master_id"));
                pendingParamsMap.put("room_id", json.getInt("room_id"));
                pendingParamsMap.put("room_path", json.getInt("room_path"));
                pendingParamsMap.put("charge", json.getInt("charge"));
                pendingParamsMap.put("carry_small", json.getInt("carry_small"));
                pendingParamsMap.put("carry_big", json.getInt("carry_big"));
                pendingParamsMap.put("game_time", json.getInt("game_time"));
                pendingParamsMap.put("control", json.getInt("control"));
                pendingParamsMap.put("small_blind", json.getInt("small_blind"));
                pendingParamsMap.put("room_status", json.getInt("room_status"));
                pendingParamsMap.put("room_name", json.getString("room_name"));
                pendingParamsMap.put("room_create_time", json.getString("room_create_time"));
                pendingParamsMap.put("min_take_in_rate", json.getInt("min_take_in_rate"));
                pendingParamsMap.put("max_take_in_rate", json.getInt("max_take_in_rate"));
                pendingParamsMap.put("adv_setting", json.getInt("adv_setting"));
                // The reply key insurance is stored under the name insurance_mode.
                pendingParamsMap.put("insurance_mode", json.optInt("insurance"));
                pendingParamsMap.put("room_type", json.optInt("room_type"));
                pendingParamsMap.put("player_count", json.optInt("player_count"));
                pendingParamsMap.put("shortest_time", json.optInt("shortest_time"));
                pendingParamsMap.put("ip_restrict", json.optInt("ip_restrict"));
                pendingParamsMap.put("gps_restrict", json.optInt("gps_restrict"));
                // qianzhu is stored as group_bet and is also carried as arg2 of the message.
                group_bet = json.getInt("qianzhu");
                pendingParamsMap.put("group_bet", group_bet);

                // Element 0 is the room ip string and element 1 the port int; both are set only on
                // success, and before the pending params.
                AppHelper.setCacheExtras(new Object[]{json.getString("room_ip"),json.getInt("room_port")});
                AppHelper.setPendingParams(pendingParamsMap);
            }
            // Posted for any reply whose status parsed: what=802, arg1=status, arg2=group_bet. For
            // example, status 3 posts (802, 3, 0).
            Message msg = Message.obtain(null, 802,status,group_bet);

            EventBus.getDefault().post(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns false so the base task sees the parse as failed; no message is posted in
            // this case.
            StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
            return false;
        }
        return true;
    }
}
