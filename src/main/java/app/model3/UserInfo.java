/*
 * Serializable user record filled from server JSON, with a name fallback for display and a sort
 * letter for alphabetic grouping. parseList builds list entries and derives sortLetter,
 * displayName and nickSuffix from the nick. parseUser reads a single profile, including the game
 * statistics fields. Missing JSON keys become "" or 0 through optString and optInt.
 */
package app.model3;

import android.text.TextUtils;

import com.bd.mobogame.im.widget.sortlist.SortKeyParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {

	public int status;
	/** 用户ID */
	public String uid = "";
	public String nick = "";
	/** 用户头像url */
	public String avatar = "";
	public String phone = "";
	public String displayName = "";
	/**
	 * Last character of nick; set only by parseList, otherwise "".
	 */
	public String nickSuffix = "";

	/**
	 * Grouping letter A to Z, or "#" when the nick is empty or its spelling does not start with a
	 * letter.
	 */
	public String sortLetter = "#";
	public boolean visible = true;
	public int sex = 0;
	public int coin;
	public String signature = "";
	/** 申请好友时的留言备注 */
	public String remark = "";
	public int type = 0;
	public boolean pinned = false;
	public boolean blocked = false;

	/** 赢率 */
	public int winRate;
	public int poolRate;
	/** 总手数 */
	public int handCount;
	/** 连续局数 */
	public int seriesCount;
	public String orgNick;

	public UserInfo() {
		super();
	}

	/**
	 * The first non-empty value among nick, displayName, phone and uid wins. For example, an empty
	 * nick and displayName with phone "123" gives "123".
	 */
	public String getDisplayName() {
		String name = nick;
		if (TextUtils.isEmpty(name)) {
			name = displayName;
		}
		if (TextUtils.isEmpty(name)) {
			name = phone;
		}
		if (TextUtils.isEmpty(name)) {
			name = uid + "";
		}
		return name;
	}

	/**
	 * Returns null for a null array and an empty list for an empty one. Each element must be a
	 * JSONObject.
	 */
	public static List<UserInfo> parseList(JSONArray array) {
		List<UserInfo> retval = null;
		if (array != null) {
			retval = new ArrayList<UserInfo>();
			try {
				int count = array.length();
				for (int i = 0; i < count; i++) {
					JSONObject obj = (JSONObject) array.get(i);
					UserInfo info = new UserInfo();
					info.uid = obj.optString("uid");
					info.status = obj.optInt("status");
					info.nick = obj.optString("nick");
					info.phone = obj.optString("phone");
					info.avatar = obj.optString("avatar");
					info.sex = obj.optInt("sex");
					info.coin = obj.optInt("coin");
					info.signature = obj.optString("signature");
					info.remark = obj.optString("remark");
					info.type = obj.optInt("type");
					// Fields absent from the JSON stay "" or 0 here, while winRate and the other
					// statistics are left untouched.
					info.orgNick = obj.optString("org_nick");

					String nick = info.nick;
					if (!TextUtils.isEmpty(nick)) {
						// Whatever getSpelling returns, its first character uppercased decides the
						// letter; for example, a spelling "zhang" gives "Z".
						String sortKey = SortKeyParser.getInstance().getSpelling(nick);
						sortKey = sortKey.substring(0, 1).toUpperCase();
						// Anything outside A to Z, such as a digit or a symbol, is filed under
						// "#", the same as the default.
						if (sortKey.matches("[A-Z]")) {
							sortKey = sortKey.toUpperCase();
						} else {
							sortKey = "#";
						}
						int nickLen = nick.length();
						// For example, the nick "Alice" gives the suffix "e".
						String nickSuffix = nick.substring(nickLen - 1, nickLen);
						// These three are set only for a non-empty nick; otherwise displayName
						// stays "" and sortLetter stays "#".
						info.displayName = nick;
						info.sortLetter = sortKey;
						info.nickSuffix = nickSuffix;
					}
					retval.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return retval;
	}

	/**
	 * Returns null for a null object. Unlike parseList, it leaves phone, status, remark and type
	 * at their defaults and sets no sort fields.
	 */
	public static UserInfo parseUser(JSONObject obj) {
		UserInfo retval = null;
		if (obj != null) {
			retval = new UserInfo();
			retval.uid = obj.optString("uid");
			retval.sex = obj.optInt("sex");
			retval.coin = obj.optInt("coin");
			retval.nick = obj.optString("nick");
			retval.avatar = obj.optString("avatar");
			retval.signature = obj.optString("signature");

			retval.winRate = obj.optInt("win_rate");
			retval.poolRate = obj.optInt("pool_rate");
			retval.handCount = obj.optInt("hand_cnt");
			retval.seriesCount = obj.optInt("series_cnt");
			retval.orgNick = obj.optString("org_nick");
		}
		return retval;
	}

}
