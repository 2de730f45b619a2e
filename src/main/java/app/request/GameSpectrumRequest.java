/*
 * Fetches one user's play statistics for a room with a GET to api/data/room and turns the JSON
 * reply into a SpectrumStats object posted on the default EventBus. The constructor fixes the
 * query parameters, execute() sets the method and the URL from them, and parseResponse hands the
 * reply body to saveCache, which does all parsing and posting.
 */
package app.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.events2.NetworkCodes;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes;
import app.store.StoreLog;
import app.util2.AppPrefs;
import com.evsavel.starpoker.ui.base.AppHelper;
import org.greenrobot.eventbus.EventBus;

public class GameSpectrumRequest extends HttpRequestTask {
    private static final String PATH = "api/data/room";

    private static final String TAG = "HttpRequestGetGameSpectrum";

    private Map<String, String> params;

    public GameSpectrumRequest(Context context, String roomId) {
        super(context);

        // The value from AppHelper.getLastStatus() is sent as user_id. When it is 0, the ID stored
        // in AppPrefs is used instead, and a SendPackageFail NetworkStatus event is posted before
        // the request is sent.
        int userID = AppHelper.getLastStatus();
        if (AppHelper.getLastStatus() == 0) {
            userID = AppPrefs.getUserId(context);
            EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<>();
        params.put("user_id", String.valueOf(userID));
        // room_id is left out of the query when roomId is null or empty, so the request then
        // carries only user_id.
        if (roomId != null && !roomId.isEmpty()) {
            params.put("room_id", roomId);
        }

        setPreloadCache(true);
        setCacheResponse(true);
    }

    @Override
    protected void execute() {
        setMethod(HttpTypes.HttpMethod.METHOD_GET);
        setUrl(AppHelper.buildUrl(baseHost + PATH, params).toString());
    }

    @Override
    protected boolean parseResponse(String result, boolean fromCache) {
        return saveCache(result);
    }

    /**
     * Returns true only when all eleven keys are present and convertible to int. getInt also
     * accepts numeric strings and truncates decimals, so "55.7" gives 55. A single missing key
     * throws, is logged, and nothing is posted. No status field is read here.
     */
    private boolean saveCache(String result) {
        boolean ret = false;
        try {
            JSONObject obj = new JSONObject(result);
            SpectrumStats stats = new SpectrumStats();
            stats.winRate = obj.getInt("win_rate");
            stats.handCount =  obj.getInt("hand_cnt");
            stats.poolRate =  obj.getInt("pool_rate");
            stats.fanpaiRate =  obj.getInt("fanpai_rate");
            stats.fanpaiWinRate =  obj.getInt("fanpai_win_rate");
            stats.zhuanpaiRate =  obj.getInt("zhuanpai_rate");
            stats.zhuanpaiWinRate =  obj.getInt("zhuanpai_win_rate");
            stats.hepaiRate =  obj.getInt("hepai_rate");
            stats.hepaiWinRate =  obj.getInt("hepai_win_rate");
            stats.tanpaiRate =  obj.getInt("tanpai_rate");
            stats.tanpaiWinRate =  obj.getInt("tanpai_win_rate");
            EventBus.getDefault().post(stats);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
        }
        return ret;
    }

    public static class SpectrumStats {

        public  int winRate;
        public  int handCount;
        public  int poolRate;
        public  int fanpaiRate;
        public  int fanpaiWinRate;
        public  int zhuanpaiRate;
        public  int zhuanpaiWinRate;
        public  int hepaiRate;
        public  int hepaiWinRate;
        public  int tanpaiRate;
        public  int tanpaiWinRate;

    }




}
