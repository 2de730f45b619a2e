package api;

import android.content.Context;
import android.text.TextUtils;

import app.network.ApiUrls;
import app.token.TokenRequest;
import app.util.HttpUtil;
import app.util.LogUtil;
import app.util2.ThreadUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The club/friend/chat API: its base URL (ApiUrls builds every path on it; MyApplication sets it to
 * ServerConfig.getApiBaseUrl() + "api"), the chat token, group joins and game counts.
 */
public class ApiConfig {

    private static final String TAG = "ApiConfig";

    public static String baseUrl = "";

    private static volatile ApiConfig instance;

    private String token;
    private String tokenUserId;

    public ApiConfig() {
    }

    public static ApiConfig getInstance() {
        if (instance == null) {
            synchronized (ApiConfig.class) {
                if (instance == null) {
                    instance = new ApiConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server for the chat token of a user, off the calling thread; with useOldToken a token
     * already fetched for the same user is handed back without a request.
     */
    public void requestToken(Context context, final String userId, boolean useOldToken,
                             final TokenRequest.TokenListener listener) {
        if (useOldToken && token != null && userId.equals(tokenUserId)) {
            listener.onTokenResult(true, token);
            return;
        }
        ThreadUtil.executeCached(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    JSONObject json = new JSONObject(HttpUtil.get(baseUrl + "/user/im-token?user_id=" + userId));
                    if (json.optInt("status", -1) == 0) {
                        result = json.optString("token", null);
                    }
                } catch (Exception e) {
                    LogUtil.error(TAG, "requestToken: " + e);
                }
                if (!TextUtils.isEmpty(result)) {
                    token = result;
                    tokenUserId = userId;
                }
                listener.onTokenResult(!TextUtils.isEmpty(result), result);
            }
        });
    }

    /**
     * Adds users to a chat group; blocking (call off the UI thread). True when the server answers status 0.
     */
    public boolean joinGroup(int type, String groupId, List<String> userIds) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("gid", groupId);
            json.put("uid", userIds.isEmpty() ? "" : userIds.get(0));
            json.put("members", new JSONArray(userIds));
            JSONObject reply = new JSONObject(HttpUtil.postJson(ApiUrls.groupJoinUrl(), json.toString()));
            return reply.optInt("status", -1) == 0;
        } catch (Exception e) {
            LogUtil.error(TAG, "joinGroup: " + e);
            return false;
        }
    }

    /** Games running in a chat group; blocking; 0 on error. */
    public static int getGroupGameCount(String groupId) {
        return getCount(baseUrl + "/imgroup/e_game_count?gid=" + groupId);
    }

    /** Games running in a club; blocking; 0 on error. */
    public static int getClubGameCount(String clubId) {
        return getCount(baseUrl + "/club/game-count?club_id=" + clubId);
    }

    private static int getCount(String url) {
        try {
            JSONObject json = new JSONObject(HttpUtil.get(url));
            return json.optInt("status", -1) == 0 ? json.optInt("count", 0) : 0;
        } catch (Exception e) {
            LogUtil.error(TAG, "count: " + e);
            return 0;
        }
    }
}
