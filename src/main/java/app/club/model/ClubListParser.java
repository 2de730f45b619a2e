/*
 * Parses a bare JSON array of clubs. Null or empty input returns null instead of an empty list,
 * and a non-object element stops parsing, leaving the clubs read before it in the result.
 */
package app.club.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubListParser {

	public static List<Club> parseClubs(JSONArray clubArray) {
		if (clubArray == null || clubArray.length() == 0) {
			return null;
		}
		List<Club> list = new ArrayList<Club>();
		try {
			for (int i = 0; i < clubArray.length(); i++) {
				JSONObject clubJson = clubArray.getJSONObject(i);
				Club club = Club.parse(clubJson);
				list.add(club);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
