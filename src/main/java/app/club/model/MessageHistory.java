/*
 * Parses a page of club messages: the "direction" value and one ClubRequest per element of "list".
 * ClubRequest is the same type ClubManager dispatches to its message listeners.
 */
package app.club.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageHistory {
	
	public int direction;
	
	public List<ClubRequest> messages;
	
	public static MessageHistory parse(JSONObject dataJson) {
		if (dataJson == null) {
			return null;
		}
		
		MessageHistory history = new MessageHistory();
		
		history.direction = dataJson.optInt("direction");
		
		JSONArray clubJsonArray = dataJson.optJSONArray("list");
		// messages stays null for a missing or empty list; a non-object element ends parsing with
		// the messages read before it.
		if (clubJsonArray == null || clubJsonArray.length() == 0) {
			return history;
		}
		try {
			history.messages = new ArrayList<ClubRequest>(clubJsonArray.length());
			for (int i = 0; i < clubJsonArray.length(); i++) {
				JSONObject clubJson = clubJsonArray.getJSONObject(i);
				ClubRequest msg = ClubRequest.parse(clubJson);
				history.messages.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return history;
	}

}
