/*
 * Parses a credit response into its status, creditValue and member list. The members are read from
 * "list" by ClubMember.parseList, which gives null when that array is absent.
 */
package app.club.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditInfo {

	public int status;
	public int creditValue;
	public List<ClubMember> members;

	public static CreditInfo parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		CreditInfo info = new CreditInfo();
		info.status = json.optInt("status");
		info.creditValue = json.optInt("creditValue");
		JSONArray jsonArray = json.optJSONArray("list");
		info.members = ClubMember.parseList(jsonArray);

		return info;
	}
}
