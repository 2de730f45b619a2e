/*
 * Loads the summary of one finished room with a GET to api/report/detail and posts the parsed
 * result on the default EventBus as an android.os.Message. The constructor sets user_id and
 * room_id, execute() builds the URL, and parseResponse passes the body to saveCache. With status
 * 0, the Message's obj is a HashMap with two arrays built from top_nick and top_head_pic, six
 * per-player arrays keyed by user_id, and room-wide totals.
 */
package app.request;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.events2.NetworkCodes;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.store.StoreLog;
import app.util2.AppPrefs;
import com.evsavel.starpoker.ui.base.AppHelper;
import org.greenrobot.eventbus.EventBus;

public class ReportDetailRequest extends HttpRequestTask {
    private static final String PATH = "api/report/detail";

    private static final String TAG = "HttpRequestRecordListDetail";

    private Map<String, String> params;

    public ReportDetailRequest(Context context, String roomId) {
        super(context);

        // A zero from AppHelper.getLastStatus() makes user_id fall back to AppPrefs and posts a
        // SendPackageFail NetworkStatus event.
        int userID = AppHelper.getLastStatus();
        if (AppHelper.getLastStatus() == 0) {
            userID = AppPrefs.getUserId(context);
            EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<>();
        params.put("user_id", String.valueOf(userID));
        params.put("room_id", roomId);

        setPreloadCache(true);
        setCacheResponse(true);
    }

    @Override
    protected boolean parseResponse(String result, boolean fromCache) {
        return saveCache(result);
    }

    @Override
    protected void execute() {
        setMethod(HttpTypes.HttpMethod.METHOD_GET);
        setUrl(AppHelper.buildUrl(baseHost + PATH, params).toString());
    }

    private boolean saveCache(String result) {
        boolean ret = false;
        try {
            JSONObject object = new JSONObject(result);
            int status = object.getInt("status");
            // fixed message id for report detail results
            Message msg = Message.obtain(null, 189, status, 0);
            if (status == 0) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("status", status);

                // top_nick sets the length, and top_head_pic is read at the same index, so it
                // needs at least as many entries. With a top_nick of length 3 and a top_head_pic
                // of length 2, reading index 2 throws and the whole reply is dropped.
                JSONArray top_nick_arr = object.getJSONArray("top_nick");
                String[] _top_nick_arr = new String[top_nick_arr.length()];
                String[] _top_head_pic_arr = new String[top_nick_arr.length()];
                for (int i = 0; i < top_nick_arr.length(); i++) {
                    _top_nick_arr[i] = top_nick_arr.get(i).toString();
                    _top_head_pic_arr[i] = object.getJSONArray("top_head_pic").get(i).toString();
                }

                // user_id drives this loop, and total_record, total_hand, total_bring,
                // all_head_pic and all_nick are parallel arrays indexed the same way. The three
                // count arrays go through toString and Integer.valueOf, so an entry such as 12.5
                // or a non-numeric string throws.
                JSONArray user_id_arr = object.getJSONArray("user_id");
                Integer[] _user_id_arr = new Integer[user_id_arr.length()];
                Integer[] _total_record_arr = new Integer[user_id_arr.length()];
                Integer[] _total_hand_arr = new Integer[user_id_arr.length()];
                Integer[] _total_bring_arr = new Integer[user_id_arr.length()];
                String[] _all_head_pic_arr = new String[user_id_arr.length()];
                String[] _all_nick_arr = new String[user_id_arr.length()];
                for (int i = 0; i < user_id_arr.length(); i++) {
                    _user_id_arr[i] = Integer.valueOf(user_id_arr.get(i).toString());
                    _total_record_arr[i] = Integer.valueOf(object.getJSONArray("total_record").get(i).toString());
                    _total_hand_arr[i] = Integer.valueOf(object.getJSONArray("total_hand").get(i).toString());
                    _total_bring_arr[i] = Integer.valueOf(object.getJSONArray("total_bring").get(i).toString());
                    _all_head_pic_arr[i] = object.getJSONArray("all_head_pic").get(i).toString();
                    _all_nick_arr[i] = object.getJSONArray("all_nick").get(i).toString();
                }
                data.put("top_nick", _top_nick_arr);
                data.put("top_head_pic", _top_head_pic_arr);
                data.put("user_id", _user_id_arr);
                data.put("total_record", _total_record_arr);
                data.put("total_hand", _total_hand_arr);
                data.put("total_bring", _total_bring_arr);
                data.put("all_head_pic", _all_head_pic_arr);
                data.put("all_nick", _all_nick_arr);
                // max_pot, total_count and hand are required, while insurance and insurance_pool
                // default to 0. insurance is stored under the key insurance_mode.
                data.put("max_pot", object.getInt("max_pot"));
                data.put("total_count", object.getInt("total_count"));
                data.put("hand", object.getInt("hand"));
                data.put("insurance_mode", object.optInt("insurance"));
                data.put("insurance_pool", object.optInt("insurance_pool"));
                msg.obj = data;
            }
            // Posted whether or not the status was 0. arg1 carries the status, and obj is null on
            // a non-zero status.
            EventBus.getDefault().post(msg);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
        }
        return ret;
    }


}
