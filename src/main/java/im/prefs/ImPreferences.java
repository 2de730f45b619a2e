/*
 * Static accessors for one private SharedPreferences file that holds IM session data: per-user
 * tokens, system info, URL and time, the current user id and name, and a notification switch.
 * Every setter writes through a fresh editor with commit(), which writes synchronously. Only the
 * notification flag is cached in memory, so it must be changed through setNotificationEnabled for
 * the cache to stay in step with storage.
 */
package im.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.resources.AppResources;

import app.util.LogUtil;

public class ImPreferences {

	private static final String TAG = "IMPreference";
	private static final String PREF_NAME = "game_im_sp";

	// saved token
	private static final String KEY_TOKEN = "token";
	// sys meta
	private static final String KEY_SYS_INFO = "sys_info";

	private static final String KEY_SYS_URL = "sys_url";

	private static final String KEY_SYS_TIME = "sys_time";

	// current user
	private static final String KEY_USER_ID = "user_id";

	private static final String KEY_USER_NAME = "user_name";

	private static final String KEY_NOTIFICATION_ENABLE = "notification_enable";

	/**
	 * Null until the first read or write; from then on isNotificationEnabled never reads storage
	 * again. It is static, so the value is shared across every context in the process.
	 */
	private static Boolean sNotificationEnable;

	public static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context ctx) {
		return getPrefs(ctx).edit();
	}

	// save user token
	public static void saveToken(Context ctx, String uid, String token) {
		LogUtil.debug(TAG, "saveToken " + uid);
		if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
			// The key is "token" followed by the uid, so uid "42" is stored under "token42". An
			// empty uid or token writes nothing and keeps any earlier token.
			getEditor(ctx).putString(KEY_TOKEN + uid, token).commit();
		}
	}

	public static String getToken(Context ctx, String mUserId) {
		// Returns an empty string when no token is stored for this user.
		String token = getPrefs(ctx).getString(KEY_TOKEN + mUserId, "");
		LogUtil.debug(TAG, "getToken uid:" + mUserId);
		return token;
	}

	public static void removeToken(Context ctx, String mUserId) {
		LogUtil.debug(TAG, "removeToken mUserId:" + mUserId);
		getEditor(ctx).remove(KEY_TOKEN + mUserId).commit();
	}

	public static String getSysInfo(Context ctx) {
		// Falls back to the default_system_info string resource when nothing has been saved.
		return getPrefs(ctx).getString(KEY_SYS_INFO, ctx.getString(AppResources.StringIds.default_system_info));
	}

	public static void setSysInfo(Context ctx, String info) {
		getEditor(ctx).putString(KEY_SYS_INFO, info).commit();
	}

	public static String getSysUrl(Context ctx) {
		// Falls back to a built-in default address when no URL has been saved.
		return getPrefs(ctx).getString(KEY_SYS_URL, "http://games.example/");
	}

	public static void setSysUrl(Context ctx, String url) {
		getEditor(ctx).putString(KEY_SYS_URL, url).commit();
	}

	public static String getSysTime(Context ctx) {
		return getPrefs(ctx).getString(KEY_SYS_TIME, "");
	}

	public static void setSysTime(Context ctx, String time) {
		getEditor(ctx).putString(KEY_SYS_TIME, time).commit();
	}

	public static String getUserId(Context ctx) {
		return getPrefs(ctx).getString(KEY_USER_ID, "");
	}

	public static void setUserId(Context ctx, String userId) {
		getEditor(ctx).putString(KEY_USER_ID, userId).commit();
	}

	public static String getUserName(Context ctx) {
		return getPrefs(ctx).getString(KEY_USER_NAME, "");
	}

	public static void setUserName(Context ctx, String userName) {
		getEditor(ctx).putString(KEY_USER_NAME, userName).commit();
	}

	public static boolean isNotificationEnabled(Context ctx) {
		if (sNotificationEnable != null) {
			return sNotificationEnable;
		} else {
			// Defaults to true when the key has never been written, and the result is cached.
			sNotificationEnable = getPrefs(ctx).getBoolean(KEY_NOTIFICATION_ENABLE, true);
			return sNotificationEnable;
		}
	}

	public static void setNotificationEnabled(Context ctx, boolean enable) {
		// The cache is updated before the write, so later reads return the new value without
		// reading storage.
		sNotificationEnable = enable;
		getEditor(ctx).putBoolean(KEY_NOTIFICATION_ENABLE, enable).commit();
	}
}
