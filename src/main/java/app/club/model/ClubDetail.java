/*
 * Combines a club and its member list parsed from one data object. The club fields are read from
 * the top level and the members from "userList"; members is null when that array is absent.
 */
package app.club.model;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClubDetail {

	public Club club;

	public List<ClubMember> members;

	public static ClubDetail parse(Context context, JSONObject dataJson) {
		if (dataJson == null) {
			return null;
		}

		ClubDetail detail = new ClubDetail();

		detail.club = Club.parse(dataJson);

		JSONArray membersJson = dataJson.optJSONArray("userList");
		detail.members = ClubMember.parseList(membersJson);

		return detail;
	}
}
