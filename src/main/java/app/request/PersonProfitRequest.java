/*
 * Fetches the user's profit statistics with a GET to api/data/person_profit and posts them on the
 * default EventBus as an android.os.Message whose obj is a ProfitTotals. The constructor sets only
 * user_id, execute() builds the URL, and parseResponse hands the body to saveCache and ignores
 * fromCache. ProfitTotals groups up to three ProfitStats, one each for the total, week and month
 * sections of the reply.
 */
package app.request;

import android.content.Context;
import android.os.Message;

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

public class PersonProfitRequest extends HttpRequestTask {
    private static final String PATH = "api/data/person_profit";
    private static final String TAG = "HttpRequestRecordIncomingdata";

    private Map<String, String> params;

    public PersonProfitRequest(Context context) {
        super(context);

        // user_id is the value from AppHelper.getLastStatus(), replaced by the AppPrefs ID when it
        // is 0, in which case a SendPackageFail NetworkStatus event is also posted. This
        // constructor sets no preload or cache flag.
        int userID = AppHelper.getLastStatus();
        if (AppHelper.getLastStatus() == 0) {
            userID = AppPrefs.getUserId(context);
            EventBus.getDefault().post(new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<>();
        params.put("user_id", String.valueOf(userID));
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

    /**
     * Posts a Message with what = getStatusCode() and arg1 = the server status. obj holds a
     * ProfitTotals only when status is 0.
     */
    private boolean saveCache(String result) {
        boolean ret = false;
        try {
            JSONObject object = new JSONObject(result);
            // Only status is required. A missing or non-numeric status throws, is logged, posts
            // nothing and returns false.
            int status = object.getInt("status");
            Message msg = Message.obtain(null, getStatusCode(), status, 0);
            if (status == 0) {
                ProfitTotals totals = new ProfitTotals();

                // optJSONObject yields null when the section is missing or is not an object, so
                // the matching ProfitTotals field stays null instead of failing the parse. Inside
                // a present section, each optInt gives 0 for an absent key. For example, a reply
                // of {"status":0,"week":{"win_rate":55}} gives week.winRate 55, every other week
                // field 0, and total and month null.
                JSONObject total = object.optJSONObject("total");
                if (total != null) {
                    ProfitStats stats = new ProfitStats();
                    stats.avgProfit100 = total.optInt("avg_100_profit");
                    stats.totalHand = total.optInt("total_hand");
                    stats.avgWinBlind100 = total.optInt("avg_100_win_blind");
                    stats.notFanpaiWinRate = total.optInt("not_fanpai_win_rate");
                    stats.tanpaiEarnRate = total.optInt("tanpai_earn_rate");
                    stats.fanpaiWinRate = total.optInt("fanpai_win_rate");
                    stats.winRate = total.optInt("win_rate");
                    stats.gameCount = total.optInt("game_cnt");
                    stats.tanpaiWinRate = total.optInt("tanpai_win_rate");
                    stats.totalEarn = total.optInt("total_earn");
                    totals.total = stats;
                }

                // Uses the same key-by-key mapping as the total section. The three blocks must
                // stay in step when a key is added or renamed.
                JSONObject week = object.optJSONObject("week");
                if (week != null) {
                    ProfitStats stats = new ProfitStats();
                    stats.avgProfit100 = week.optInt("avg_100_profit");
                    stats.totalHand = week.optInt("total_hand");
                    stats.avgWinBlind100 = week.optInt("avg_100_win_blind");
                    stats.notFanpaiWinRate = week.optInt("not_fanpai_win_rate");
                    stats.tanpaiEarnRate = week.optInt("tanpai_earn_rate");
                    stats.fanpaiWinRate = week.optInt("fanpai_win_rate");
                    stats.winRate = week.optInt("win_rate");
                    stats.gameCount = week.optInt("game_cnt");
                    stats.tanpaiWinRate = week.optInt("tanpai_win_rate");
                    stats.totalEarn = week.optInt("total_earn");
                    totals.week = stats;
                }


                JSONObject month = object.optJSONObject("month");
                if (month != null) {
                    ProfitStats stats = new ProfitStats();
                    stats.avgProfit100 = month.optInt("avg_100_profit");
                    stats.totalHand = month.optInt("total_hand");
                    stats.avgWinBlind100 = month.optInt("avg_100_win_blind");
                    stats.notFanpaiWinRate = month.optInt("not_fanpai_win_rate");
                    stats.tanpaiEarnRate = month.optInt("tanpai_earn_rate");
                    stats.fanpaiWinRate = month.optInt("fanpai_win_rate");
                    stats.winRate = month.optInt("win_rate");
                    stats.gameCount = month.optInt("game_cnt");
                    stats.tanpaiWinRate = month.optInt("tanpai_win_rate");
                    stats.totalEarn = month.optInt("total_earn");
                    totals.month = stats;
                }


                // totals is attached even when all three sections are absent, so a status-0 reply
                // always carries a non-null ProfitTotals.
                msg.obj = totals;


            }
            EventBus.getDefault().post(msg);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
        }
        return ret;
    }

    /**
     * Holds the three optional sections. Any field may be null when its section is missing from
     * the reply.
     */
    public static class ProfitTotals {
        public ProfitStats total;
        public ProfitStats week;
        public ProfitStats month;
    }

    /**
     * Holds one section's figures, each 0 when its key was absent from that section.
     */
    public static class ProfitStats {
        public  int avgProfit100;
        public  int totalHand;
        public  int avgWinBlind100;
        public  int notFanpaiWinRate;
        public  int tanpaiEarnRate;
        public  int fanpaiWinRate;
        public  int winRate;
        public  int gameCount;
        public  int tanpaiWinRate;
        public  int totalEarn;
    }




}
