/*
 * Parses an idou history page: the "idou", "fund" and "direction" values plus one CreditLogEntry
 * per element of "list".
 */
package app.club.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IdouHistory {
	
	public int idou;
	
	public int fund;
	
	public int direction;
	
	public List<CreditLogEntry> entries;
	
	public static IdouHistory parse(Context context, JSONObject dataJson) {
		if (dataJson == null) {
			return null;
		}
		
		IdouHistory history = new IdouHistory();
		
		history.idou = dataJson.optInt("idou");
		history.fund = dataJson.optInt("fund");
		history.direction = dataJson.optInt("direction");
		
		JSONArray jsonArray = dataJson.optJSONArray("list");
		// entries stays null for a missing or empty list, while the top-level values are still
		// filled. A non-object element ends parsing with the entries read before it.
		if (jsonArray == null || jsonArray.length() == 0) {
			return history;
		}
		try {
			history.entries = new ArrayList<CreditLogEntry>(jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject itemJson = jsonArray.getJSONObject(i);
				CreditLogEntry item = CreditLogEntry.parse(context, itemJson);
				history.entries.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return history;
	}

}
