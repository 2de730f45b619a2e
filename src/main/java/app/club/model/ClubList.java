/*
 * Parses a page of clubs plus the "idou" value from a data object, with each club built by
 * Club.parse.
 */
package app.club.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubList {

	public int idou;
	public List<Club> clubs;

	public static ClubList parse(JSONObject dataJson) {
		if (dataJson == null) {
			return null;
		}
		
		ClubList clubList = new ClubList();
		
		clubList.idou = dataJson.optInt("idou");
		
		JSONArray clubJsonArray = dataJson.optJSONArray("list");
		// A missing or empty "list" leaves clubs null, which ClubListCallback treats as nothing to
		// cache.
		if (clubJsonArray == null || clubJsonArray.length() == 0) {
			return clubList;
		}
		try {
			clubList.clubs = new ArrayList<Club>(clubJsonArray.length());
			for (int i = 0; i < clubJsonArray.length(); i++) {
				JSONObject clubJson = clubJsonArray.getJSONObject(i);
				Club club = Club.parse(clubJson);
				clubList.clubs.add(club);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return clubList;
	}
}
