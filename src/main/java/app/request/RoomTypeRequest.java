/*
 * Asks the room type endpoint for the type of one room and posts the answer on EventBus. The
 * constructor builds the user_id and room_id parameters, and prepareRequest turns them into a GET
 * URL on baseHost. parseResponse delegates to saveCache, which wraps the room id and type in a
 * RoomTypeInfo attached to the message.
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
 * 发送获取房间类型请求
 */
public class RoomTypeRequest extends HttpRequestTask {
    private static final String PATH = "api/room/type";
    private Map<String, String> params;
    private static final String TAG = "HttpRequestRoomType";
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;

    /**
     * 发送获取房间类型请求
     * @param context 上下文
     * @param room_id 房间号
     */
    public RoomTypeRequest(Context context, int room_id) {
        super(context);
        // Uses getLastStatus() as the user id unless it is 0; in that case it takes the AppPrefs
        // id and posts a SendPackageFail event.
        int user_id = AppHelper.getLastStatus();
        if (AppHelper.getLastStatus() == 0) {
            user_id = AppPrefs.getUserId(context);
            EventBus.getDefault().post(new NetworkStatus(NetworkStatus.ErrorType.SendPackageFail, 0, 0));
        }

        params = new HashMap<>();
        params.put("user_id", String.valueOf(user_id));
        params.put("room_id", String.valueOf(room_id));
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
            int status = json.getInt("status");
            // The message code comes from getStatusCode() on the base task, not from a fixed
            // number as in the sibling requests; arg1 carries the server status.
            Message msg = Message.obtain(null, getStatusCode(), status, 0);
            if (status == 0) {
                int roomId = json.getInt("room_id");
                int type = json.getInt("type");
                // obj is set only on status 0, so for any other status listeners get a message
                // whose obj is null.
                msg.obj = new RoomTypeInfo(roomId, type);
            }
            EventBus.getDefault().post(msg);
        } catch (Exception e) {
            e.printStackTrace();
            StoreLog.errorWithTag(TAG, "parseValue err:" + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Holds the parsed room id and type and reaches listeners through msg.obj; the constructor
     * takes roomId first, then type.
     */
    public static class RoomTypeInfo {
        public int type;
        public int roomId;
        public RoomTypeInfo(int roomId, int type) {
            this.type = type;
            this.roomId = roomId;
        }
    }
}
