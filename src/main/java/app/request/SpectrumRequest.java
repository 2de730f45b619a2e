/*
 * Fetches a user's hand statistics for one room type and posts them on EventBus as a SpectrumStats
 * object rather than a Message. The caller passes in the user id, so there is no fallback or
 * failure event, and the constructor switches on the base task's cache flags.
 */
package app.request;

import android.content.Context;

import com.evsavel.starpoker.ui.base.AppHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.http2.HttpRequestTask;
import app.http2.HttpTypes.HttpMethod;
import app.store.StoreLog;

/**
 * 发送获取牌谱数量请求
 */
public class SpectrumRequest extends HttpRequestTask {
    private static final String PATH = "api/data/person";
    private Map<String, String> params;

    private static final String TAG = "HttpRequestGetGameSpectrum";

    /**
     * 发送获取牌谱数量请求
     * @param context 上下文
     */
    public SpectrumRequest(Context context, int userId, int roomType) {
        super(context);
        params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("room_type", String.valueOf(roomType));

        setPreloadCache(true);
        setCacheResponse(true);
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

            // The reply is not checked for a status key. Any missing field throws, and then
            // nothing is posted and false is returned.
            SpectrumStats stats = new SpectrumStats();
            stats.handCount     = json.getInt("hand_cnt");
            stats.seriesCount   = json.getInt("series_cnt");
            // Rates are read with getInt, so a fractional JSON value is truncated, e.g. 42.7
            // becomes 42.
            stats.poolRate      = json.getInt("pool_rate");
            stats.winRate       = json.getInt("win_rate");
            // userId is taken from the reply, not from the request parameters, which lets
            // listeners match the stats to a user.
            stats.userId        = json.getInt("user_id");
            EventBus.getDefault().post(stats);
        } catch (Exception e) {
            e.printStackTrace();
            StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
            return false;
        }
        return true;
    }

    public static class SpectrumStats {
        public int userId;
        public int handCount;//统计手数
        public int seriesCount;
        public int poolRate;
        public int winRate;//赢牌率
    }
}
