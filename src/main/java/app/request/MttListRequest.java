/*
 * Requests a page of the user's MTT records with a GET to api/report/mtt-list and posts the parsed
 * page on the default EventBus as an android.os.Message. The constructor fixes user_id, time, lang
 * and direction, and execute() builds the URL from them. parseResponse passes both the body and
 * the fromCache flag to parseMttList. With status 0, the Message's obj holds one parallel array
 * per tournament field plus a cache marker.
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

public class MttListRequest extends HttpRequestTask {
    private static final String PATH = "api/report/mtt-list";
    private static final String TAG = "HttpRequestRecordListData";

    private Map<String, String> params;

    public MttListRequest(Context context, String time, String lang, int direction) {
        super(context);

        // A zero from AppHelper.getLastStatus() makes user_id fall back to the AppPrefs value and
        // posts a SendPackageFail NetworkStatus event.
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
        return parseMttList(result, fromCache);
    }

    @Override
    protected void execute() {
        setMethod(HttpTypes.HttpMethod.METHOD_GET);
        setUrl(AppHelper.buildUrl(baseHost + PATH, params).toString());
    }

    private boolean parseMttList(String result, boolean fromCache) {
        boolean ret = false;
        try {
            JSONObject obj = new JSONObject(result);
            int status = obj.getInt("status");
            // what is getStatusCode() and arg1 is the server status. A non-zero status is posted
            // with obj null.
            Message msg = Message.obtain(null, getStatusCode(), status, 0);
            if (status == 0) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("status", status);
                JSONArray mttArray = obj.getJSONArray("mttList");
                String[] creator = new String[mttArray.length()];
                String[] mttName = new String[mttArray.length()];
                String[] mttId = new String[mttArray.length()];
                int[] canAdd = new int[mttArray.length()];
                int[] initialCoin = new int[mttArray.length()];
                int[] maxRank = new int[mttArray.length()];
                long[] startTime = new long[mttArray.length()];
                int[] canRebuy = new int[mttArray.length()];
                // Tournament i fills index i of all eight arrays, so a list of three tournaments
                // gives arrays of length three that are read together by index. Each tournament
                // needs all eight keys, and one missing key sends control to the catch block. The
                // JSON key rank is held in maxRank and stored under rank.
                for (int i = 0; i < mttArray.length(); i++) {
                    JSONObject mtt = mttArray.getJSONObject(i);
                    creator[i] = mtt.getString("creator");
                    mttName[i] = mtt.getString("mttName");
                    canAdd[i] = mtt.getInt("canAdd");
                    initialCoin[i] = mtt.getInt("initialCoin");
                    maxRank[i] = mtt.getInt("rank");
                    startTime[i] = mtt.getLong("startTime");
                    canRebuy[i] = mtt.getInt("canRebuy");
                    mttId[i] = mtt.getString("mttID");
                }
                data.put("creator", creator);
                data.put("mttName", mttName);
                data.put("mttID", mttId);
                data.put("canAdd", canAdd);
                data.put("initialCoin", initialCoin);
                data.put("rank", maxRank);
                data.put("startTime", startTime);
                data.put("canRebuy", canRebuy);
                // cache is 1 when the body came from the cache and 0 when it came from the
                // network, so a subscriber can tell the two deliveries apart.
                if (fromCache) {
                    data.put("cache", 1);
                } else {
                    data.put("cache", 0);
                }

                msg.obj = data;
            }
            EventBus.getDefault().post(msg);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
            // Unlike the success path, this Message has arg1 0 and obj set to the Integer -1, so
            // subscribers still receive a message for a failed parse. The method itself still
            // returns false.
            Message msg = Message.obtain(null, getStatusCode(), Integer.valueOf(-1));
            EventBus.getDefault().post(msg);
        }
        return ret;
    }


}
