/*
 * Requests a page of the user's game records with a GET to api/report/list and posts the parsed
 * page on the default EventBus as an android.os.Message. The constructor fixes user_id, time, lang
 * and direction, execute() builds the URL, and parseRecordList receives the body together with
 * fromCache. The reply lays out the records column-wise, one JSON array per field. The parser
 * rebuilds those columns as Java arrays under the same names and adds a cache marker.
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

public class ReportListRequest extends HttpRequestTask {
    private static final String PATH = "api/report/list";
    private static final String TAG = "HttpRequestRecordListData";

    private Map<String, String> params;

    public ReportListRequest(Context context, String time, String lang, int direction) {
        super(context);

        // user_id is the AppHelper.getLastStatus() value, or the AppPrefs ID when that value is 0,
        // which also posts a SendPackageFail NetworkStatus event.
        int userID = AppHelper.getLastStatus();
        if (AppHelper.getLastStatus() == 0) {
            userID = AppPrefs.getUserId(context);
            EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<>();
        params.put("user_id", String.valueOf(userID));
        params.put("time", time);
        params.put("lang", lang);
        params.put("direction", String.valueOf(direction));

        setPreloadCache(true);
        setCacheResponse(true);
    }

    @Override
    protected boolean parseResponse(String result, boolean fromCache) {
        return parseRecordList(result, fromCache);
    }

    @Override
    protected void execute() {
        setMethod(HttpTypes.HttpMethod.METHOD_GET);
        setUrl(AppHelper.buildUrl(baseHost + PATH, params).toString());
    }

    private boolean parseRecordList(String result, boolean fromCache) {
        boolean ret = false;
        try {
            JSONObject obj = new JSONObject(result);
            int status = obj.getInt("status");
            // direction is required in every reply and is copied into arg2 of the Message, next to
            // the status in arg1.
            int direction = obj.getInt("direction");
            // fixed message id for report list results
            Message msg = Message.obtain(null, 188, status, direction);
            if (status == 0) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("status", status);
                // room_name fixes the record count, and every other column is read at the same
                // index i. If room_name holds 4 entries, each required column needs at least 4, or
                // the parse throws and nothing is posted.
                JSONArray room_name_arr = obj.getJSONArray("room_name");
                String[] _room_name_arr = new String[room_name_arr.length()];
                String[] _blind_arr = new String[room_name_arr.length()];
                int[] _game_time_arr = new int[room_name_arr.length()];
                int[] _person_record_arr = new int[room_name_arr.length()];
                int[] _room_type_arr = new int[room_name_arr.length()];
                String[] _club_name_arr = new String[room_name_arr.length()];
                String[] _start_time_arr = new String[room_name_arr.length()];
                String[] _nick_arr = new String[room_name_arr.length()];
                String[] _head_pic_arr = new String[room_name_arr.length()];
                String[] _room_id_arr = new String[room_name_arr.length()];
                String[] _room_dec_arr = new String[room_name_arr.length()];
                String[] _display_id_arr = new String[room_name_arr.length()];
                String[] _insurance_mode_arr = new String[room_name_arr.length()];
                int[] _total_bring_arr = new int[room_name_arr.length()];
                int[] _total_hand_arr = new int[room_name_arr.length()];
                for (int i = 0; i < room_name_arr.length(); i++) {
                    _room_name_arr[i] = room_name_arr.get(i).toString();
                    _blind_arr[i] = obj.getJSONArray("blind").get(i).toString();
                    // game_time, person_record, room_type and club_name are read with optInt and
                    // optString, so an absent index or a non-numeric entry gives 0 or an empty
                    // string instead of failing.
                    _game_time_arr[i] = obj.optJSONArray("game_time").optInt(i);
                    _person_record_arr[i] = obj.optJSONArray("person_record").optInt(i);
                    _room_type_arr[i] = obj.optJSONArray("room_type").optInt(i);
                    _club_name_arr[i] = obj.optJSONArray("club_name").optString(i);
                    _start_time_arr[i] = obj.getJSONArray("start_time").get(i).toString();
                    _nick_arr[i] = obj.getJSONArray("nick").get(i).toString();
                    _head_pic_arr[i] = obj.getJSONArray("head_pic").get(i).toString();
                    _room_id_arr[i] = obj.getJSONArray("room_id").get(i).toString();
                    _room_dec_arr[i] = obj.getJSONArray("room_dec").get(i).toString();
                    _display_id_arr[i] = obj.getJSONArray("display_id").get(i).toString();
                    // total_bring and total_hands must hold a number at every index. getInt
                    // converts numeric strings and truncates decimals, and throws on anything
                    // else.
                    _total_bring_arr[i] = obj.getJSONArray("total_bring").getInt(i);
                    _total_hand_arr[i] = obj.getJSONArray("total_hands").getInt(i);
                    // When insurance is absent, every insurance_mode slot stays null. When it is
                    // present, it is read with get, so it must cover every index.
                    JSONArray insurance = obj.optJSONArray("insurance");
                    if (insurance != null) {
                        _insurance_mode_arr[i] = insurance.get(i).toString();
                    }
                }
                data.put("room_name", _room_name_arr);
                data.put("blind", _blind_arr);
                data.put("game_time", _game_time_arr);
                data.put("person_record", _person_record_arr);
                data.put("room_type", _room_type_arr);
                data.put("club_name", _club_name_arr);
                data.put("start_time", _start_time_arr);
                data.put("nick", _nick_arr);
                data.put("head_pic", _head_pic_arr);
                data.put("room_id", _room_id_arr);
                data.put("room_dec", _room_dec_arr);
                data.put("display_id", _display_id_arr);
                data.put("insurance_mode", _insurance_mode_arr);
                // total_record is a single required int from the reply, not a column.
                data.put("total_record", obj.getInt("total_record"));
                data.put("total_bring", _total_bring_arr);
                data.put("total_hands", _total_hand_arr);
                // cache is 1 for a body served from the cache and 0 for one from the network.
                if (fromCache) {
                    data.put("cache", 1);
                } else {
                    data.put("cache", 0);
                }
                msg.obj = data;
            }
            EventBus.getDefault().post(msg);
            // Reached for every reply whose status and direction were read. A failed parse only
            // logs and returns false, and posts nothing.
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
        }
        return ret;
    }


}
