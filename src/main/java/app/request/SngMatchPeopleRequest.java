/*
 * Requests the list of players in an SNG room, given a room path and room id, and posts it on
 * EventBus. Unlike the sibling requests, the parsing sits directly in parseResponse. On status 0,
 * each data entry becomes a PlayerInfo, and the array goes out as obj of a Message with what=703
 * and arg1=status.
 */
package app.request;

import android.content.Context;
import android.os.Message;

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

import com.evsavel.starpoker.ui.base.AppHelper;

/**
 * 发送sng比赛人数请求
 */
public class SngMatchPeopleRequest extends HttpRequestTask {
    private static final String PATH = "api/sng/players";
    private static final String TAG = "HttpRequestSngMatchPeople";
    private Map<String, String> params;

    /**
     * 发送sng比赛人数请求
     * @param context 上下文
     * @param roomPath 房间路径
     * @param roomId 房间号
     */
    public SngMatchPeopleRequest(Context context, int roomPath, int roomId) {
        super(context);
        // When getLastStatus() returns 0, the AppPrefs user id replaces it and a SendPackageFail
        // event is posted.
        int user_id = AppHelper.getLastStatus();
        if (AppHelper.getLastStatus() == 0) {
            user_id = AppPrefs.getUserId(context);
            EventBus.getDefault().post(new NetworkStatus(NetworkStatus.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<>();
        params.put("user_id", String.valueOf(user_id));
        params.put("room_id", String.valueOf(roomId));
        params.put("room_path", String.valueOf(roomPath));

    }

    @Override
    protected void prepareRequest() {
        setMethod(HttpMethod.METHOD_GET);
        setUrl(AppHelper.buildUrl((baseHost + PATH), params).toString());
    }

    @Override
    protected boolean parseResponse(String data, boolean isCache) {
        try {
            JSONObject datas = new JSONObject(data);
            int status = datas.getInt("status");
            Message msg = Message.obtain(null, 703, status, 0);
            if (status == 0) {
                JSONArray json = datas.getJSONArray("data");
                // Array order follows the data array; an empty data array posts a zero-length
                // array, not null.
                PlayerInfo[] players = new PlayerInfo[json.length()];
                for (int i = 0; i < json.length(); i++) {
                    JSONObject player = json.getJSONObject(i);
                    players[i] = new PlayerInfo();
                    players[i].nick = player.getString("nick");
                    players[i].head = player.getString("head");
                    players[i].userId = player.getInt("user_id");
                }
                msg.obj = players;
            }
            EventBus.getDefault().post(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors are logged at debug level here; false is returned and no message is
            // posted.
            StoreLog.debugWithTag(TAG, "parseValue err:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Mutable holder for one player's nick, head and user id, filled field by field during
     * parsing.
     */
    public static class PlayerInfo {
        public String nick;
        public String head;
        public int userId;
    }
}
