/*
 * Loads the detail of one MTT for the current user with a GET to api/report/mtt-detail and posts
 * the parsed result on the default EventBus as an android.os.Message. The constructor builds
 * user_id and mtt_id, execute() turns them into the URL, and parseResponse passes the body to
 * saveCache. The posted Message carries what = getStatusCode() and arg1 = the server status. Its
 * obj is a HashMap of tournament totals plus per-player arrays only when the status is 0.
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

public class MttDetailRequest extends HttpRequestTask {
    private static final String PATH = "api/report/mtt-detail";
    private static final String TAG = "HttpRequestRecordMttListDetail";

    private Map<String, String> params;

    public MttDetailRequest(Context context, String mttId) {
        super(context);

        // user_id comes from AppHelper.getLastStatus(). A value of 0 switches to the ID stored in
        // AppPrefs and posts a SendPackageFail NetworkStatus event.
        int userID = AppHelper.getLastStatus();
        if (AppHelper.getLastStatus() == 0) {
            userID = AppPrefs.getUserId(context);
            EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<>();
        params.put("user_id", String.valueOf(userID));
        params.put("mtt_id", mttId);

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
            // The Message is built before the status check, so a non-zero status is still posted,
            // with arg1 set and obj left null.
            Message msg = Message.obtain(null, getStatusCode(), status, 0);
            // Every top-level field below but startTime and participants is required. Any missing
            // one drops the whole reply and nothing is posted.
            if (status == 0) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("status", status);

                data.put("totalBonus", object.getInt("totalBonus"));
                data.put("myBonus", object.getInt("myBonus"));
                data.put("totalAppendTimes", object.getInt("totalAppendTimes"));
                data.put("mttName", object.getString("mttName"));
                data.put("myRank", object.getInt("myRank"));
                data.put("initialCoin", object.getInt("initialCoin"));
                data.put("totalRebuyTimes", object.getInt("totalRebuyTimes"));
                data.put("total_count", object.getInt("total_count"));
                // optLong and optInt put 0 in the map when startTime or participants is absent or
                // not numeric.
                data.put("startTime", object.optLong("startTime"));
                data.put("participants", object.optInt("participants"));

                // Each player's fields land at the same index across six parallel arrays. With two
                // players, rank[1] and userName[1] both describe the second entry. A player object
                // that lacks any of the six keys aborts the whole parse.
                JSONArray playerListArray = object.getJSONArray("playerList");
                String[] userHead = new String[playerListArray.length()];
                int[] addTimes = new int[playerListArray.length()];
                int[] bonus = new int[playerListArray.length()];
                int[] rebuyTimes = new int[playerListArray.length()];
                int[] rank = new int[playerListArray.length()];
                String[] userName = new String[playerListArray.length()];
                for (int i = 0; i < playerListArray.length(); i++) {
                    JSONObject obj = playerListArray.getJSONObject(i);
                    userHead[i] = obj.getString("userHead");
                    addTimes[i] = obj.getInt("addTimes");
                    bonus[i] = obj.getInt("bonus");
                    rebuyTimes[i] = obj.getInt("rebuyTimes");
                    rank[i] = obj.getInt("rank");
                    userName[i] = obj.getString("userName");
                }

                data.put("userHead", userHead);
                data.put("addTimes", addTimes);
                data.put("bonus", bonus);
                data.put("rebuyTimes", rebuyTimes);
                data.put("rank", rank);
                data.put("userName", userName);

                msg.obj = data;
            }
            // Posted for every reply whose status could be read, whether it succeeded or not. A
            // parse failure posts nothing and returns false.
            EventBus.getDefault().post(msg);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
        }
        return ret;
    }


}
