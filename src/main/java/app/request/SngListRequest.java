/*
 * Fetches a page of SNG game records for the current user and posts them on EventBus as a map of
 * parallel arrays. The constructor sets the query (user, time, lang, direction) and turns on the
 * base task's cache preload and response caching flags. parseSngList reads each entry of sngList
 * into the same index of every array, so index i across all arrays describes one record. The
 * isCache flag it receives is recorded in the map under cache.
 */
package app.request;

import android.content.Context;
import android.os.Message;

import com.evsavel.starpoker.ui.base.AppHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import app.events2.NetworkCodes.NetworkStatus;
import app.http2.HttpRequestTask;
import app.http2.HttpTypes.HttpMethod;
import app.store.StoreLog;
import app.util2.AppPrefs;

/**
 * 发送sng对局记录数据请求
 */
public class SngListRequest extends HttpRequestTask {
    private static final String PATH = "api/report/sng-list";
    private Map<String, String> params;
    private static final String TAG = "HttpRequestRecordSngData";

    /**
     * 发送sng对局记录数据请求
     * @param context 上下文
     * @param time 查询时间
     * @param lang 客户端语言
     * @param direction 方向
     */
    public SngListRequest(Context context, String time, String lang, int direction) {
        super(context);
        // getLastStatus() gives the user id; if it is 0, the AppPrefs id is used and a
        // SendPackageFail event is posted.
        int user_id = AppHelper.getLastStatus();
        if (AppHelper.getLastStatus() == 0) {
            user_id = AppPrefs.getUserId(context);
            EventBus.getDefault().post(new NetworkStatus(NetworkStatus.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<>();
        params.put("user_id", String.valueOf(user_id));
        params.put("time", time);
        params.put("lang", lang);
        params.put("direction", String.valueOf(direction));

        // Both cache flags are handled by HttpRequestTask; parseSngList only passes on the isCache
        // value it is given.
        setPreloadCache(true);
        setCacheResponse(true);

    }

    @Override
    protected boolean parseResponse(String data, boolean isCache) {
        return parseSngList(data, isCache);
    }

    @Override
    protected void prepareRequest() {
        setMethod(HttpMethod.METHOD_GET);
        setUrl(AppHelper.buildUrl((baseHost + PATH), params).toString());
    }

    private boolean parseSngList(String data, boolean isCache){
        try {
            JSONObject json = new JSONObject(data);
            int status = json.getInt("status");
            // arg1 is the status and arg2 echoes direction from the reply. A missing direction
            // throws before anything is posted, even when status is non-zero.
            Message msg = Message.obtain(null, 710, status, json.getInt("direction"));

            if (status == 0) {
                Map<String, Object> map = new HashMap<>();
                JSONArray jsonSngList = json.getJSONArray("sngList");
                // Every array is sized to the list length, so an empty sngList still posts a map
                // of zero-length arrays.
                String creator[] = new String[jsonSngList.length()];
                String[][] topNick = new String[jsonSngList.length()][];
                String[] sng_name = new String[jsonSngList.length()];
                String[][] head_pic = new String[jsonSngList.length()][];
                String[] endTime = new String[jsonSngList.length()];
                int[] handCoin = new int[jsonSngList.length()];
                int[] type = new int[jsonSngList.length()];
                String[][] all_nick = new String[jsonSngList.length()][];
                int[] sng_id = new int[jsonSngList.length()];
                int[] time = new int[jsonSngList.length()];
                int[] rank = new int[jsonSngList.length()];
                int[] player = new int[jsonSngList.length()];
                int[] hand = new int[jsonSngList.length()];
                int[] roomType = new int[jsonSngList.length()];
                String[] clubName = new String[jsonSngList.length()];
                String[] roomId = new String[jsonSngList.length()];

                for (int i = 0; i < jsonSngList.length(); i++) {
                    JSONObject content = jsonSngList.getJSONObject(i);

                    creator[i] = content.getString("creator");
                    sng_name[i] = content.getString("sng_name");
                    endTime[i] = content.getString("end_time").toString();
                    handCoin[i] = content.getInt("initial_coin");
                    type[i] = content.getInt("type");
                    sng_id[i] = content.getInt("sng_id");
                    roomId[i] = content.getString("id");

                    time[i] = content.getInt("game_time");
                    rank[i] = content.getInt("rank");
                    hand[i] = content.getInt("hand");

                    roomType[i] = content.getInt("room_type");
                    // club_name is read only for room_type 4; for other entries clubName keeps
                    // null at that index.
                    if (roomType[i] == 4) {
                        clubName[i] = content.getString("club_name");
                    }

                    player[i] = content.getInt("player");
                    // all_nick is read up to player entries, not up to its own length. If it holds
                    // fewer names than player, get throws and the whole parse fails.
                    String playerArr[] = new String[player[i]];
                    for (int j = 0; j < player[i]; j++) {
                        String tempN = content.getJSONArray("all_nick").get(j).toString();
                        playerArr[j] = tempN;
                    }

                    all_nick[i] = playerArr;

                    // The length of top_nick sets the count for both arrays, and each head pic is
                    // taken at the same index. So 3 nicks need at least 3 entries in top_head_pic,
                    // or the parse throws.
                    JSONArray arr = content.getJSONArray("top_nick");
                    String allTopNick[] = new String[arr.length()];
                    String allTopHeadPic[] = new String[arr.length()];

                    int m = 0;

                    while (m < arr.length()) {
                        allTopNick[m] = arr.get(m).toString();
                        allTopHeadPic[m] = content.getJSONArray("top_head_pic").get(m).toString();
                        m++;
                    }

                    topNick[i] = allTopNick;
                    head_pic[i] = allTopHeadPic;
                }

                map.put("creator", creator);
                map.put("top_nick", topNick);
                map.put("sng_name", sng_name);
                map.put("top_head_pic", head_pic);
                map.put("end_time", endTime);
                map.put("initial_coin", handCoin);
                map.put("type", type);
                map.put("all_nick", all_nick);

                map.put("sng_id", sng_id);
                map.put("game_time", time);
                map.put("rank", rank);
                map.put("player", player);
                map.put("hand", hand);

                map.put("room_type", roomType);
                map.put("club_name", clubName);

                map.put("room_id", roomId);


                // cache is 1 when parseSngList was called with isCache true and 0 otherwise.
                if (isCache) {
                    map.put("cache", 1);
                }else{
                    map.put("cache", 0);
                }

                // obj is set only on status 0, so a non-zero status posts the 710 message with a
                // null obj.
                msg.obj = map;
            }

            EventBus.getDefault().post(msg);

        } catch (Exception e) {
            e.printStackTrace();
            StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());

            // Parse failures post getStatusCode() instead of 710, with obj set to Integer -1 and
            // arg1 left at 0.
            Message msg = Message.obtain(null, getStatusCode(), Integer.valueOf(-1));

            EventBus.getDefault().post(msg);
            // False is returned only after the fallback message is posted, so listeners also hear
            // of the failure.
            return false;
        }

        return true;
    }
}
