/*
 * Parses a page of credit history: the "direction" value and one CreditHistoryItem per element of
 * "list". The context is passed through so each item can resolve its display strings.
 */
package app.club.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditHistory {

	public int direction;
	
	public List<CreditHistoryItem> items;
	
	public static CreditHistory parse(Context context, JSONObject dataJson) {
		if (dataJson == null) {
			return null;
		}
		
		CreditHistory history = new CreditHistory();
		
		history.direction = dataJson.optInt("direction");
		
		JSONArray jsonArray = dataJson.optJSONArray("list");
		// items stays null when the list is missing or empty; a non-object element ends parsing
		// with the items read before it.
		if (jsonArray == null || jsonArray.length() == 0) {
			return history;
		}
		try {
			history.items = new ArrayList<CreditHistoryItem>(jsonArray.length());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject itemJson = jsonArray.getJSONObject(i);
				CreditHistoryItem item = CreditHistoryItem.parse(context, itemJson);
				history.items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return history;
	}
}
