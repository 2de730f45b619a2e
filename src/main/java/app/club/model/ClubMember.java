/*
 * Holds one club member and parses the member arrays read by ClubDetail and CreditInfo.
 */
package app.club.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubMember {

	public static final int TYPE_ONE = 0x01;
	public static final int TYPE_TWO = 0x02;
	public static final int TYPE_THREE = 0x03;
	public static final int TYPE_FOUR = 0x04;

	public static final int STATUS_NONE = 0x00;
	public static final int STATUS_ONE = 0X01;
	public static final int STATUS_TWO = 0X02;

	public int uid;
	public int type;
	public String avatar;
	public String nick;
	public int status;

	public int initialCredit;
	public int currentCredit;

	/**
	 * parseList leaves rank at 0.
	 */
	public int rank;

	public boolean clearStatus;

	/**
	 * Returns null for a null array and an empty list for an empty one. Each element is cast
	 * straight to JSONObject, so it must be an object. A JSONException from get stops the loop,
	 * and the members parsed so far are returned.
	 */
	public static List<ClubMember> parseList(JSONArray usersJson) {
		if (usersJson == null) {
			return null;
		}

		List<ClubMember> users = null;
		try {
			users = new ArrayList<ClubMember>();
			int count = usersJson.length();
			for (int i = 0; i < count; i++) {
				JSONObject userJson = (JSONObject) usersJson.get(i);
				ClubMember user = new ClubMember();
				user.uid = userJson.optInt("uid");
				user.type = userJson.optInt("type");
				user.avatar = userJson.optString("avatar");
				user.nick = userJson.optString("nick");
				user.status = userJson.optInt("status");
				user.initialCredit = userJson.optInt("initialCredit");
				user.currentCredit = userJson.optInt("currentCredit");
				// A missing clearStatus counts as 0, so false.
				user.clearStatus = userJson.optInt("clearStatus", 0) != 0;
				users.add(user);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return users;
	}
}
