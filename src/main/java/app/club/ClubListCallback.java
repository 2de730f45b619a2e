/*
 * Handles the club list response for ClubManager.loadClubList and keeps manager.clubCache in step
 * with the server. A status of 0 parses the data and, when it holds clubs, replaces the cache with
 * them. A non-zero status or a network failure answers with a snapshot of the cached clubs
 * instead.
 */
package app.club;

import app.club.model.Club;
import app.club.model.ClubList;
import app.network.ResponseListener;
import app.util.ValueCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ClubListCallback implements ResponseListener {
	final ClubManager manager;
	final ValueCallback callback;

	ClubListCallback(ClubManager manager, ValueCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int requestId, JSONObject json) throws JSONException {
		int status = json.optInt("status");
		if (status != 0) {
			if (callback != null) {
				ClubList clubList = new ClubList();
				clubList.clubs = new ArrayList<Club>(
						manager.clubCache.values());
				callback.accept(clubList);
			}
			return;
		}
		JSONObject dataJson = json.optJSONObject("data");
		// The callback receives this parsed result even when it is null or has no clubs; in those
		// cases the cache is left as it was.
		ClubList clubList = ClubList.parse(dataJson);
		if (clubList != null && clubList.clubs != null) {
			// Clearing first drops clubs the server no longer lists, and the LinkedHashMap then
			// keeps the server's order.
			manager.clubCache.clear();
			for (Club club : clubList.clubs) {
				manager.clubCache.put(club.id, club);
			}
		}
		if (callback != null) {
			callback.accept(clubList);
		}
	}

	@Override
	public void onFailure(int requestId, Exception err) {
		if (callback != null) {
			ClubList clubList = new ClubList();
			clubList.clubs = new ArrayList<Club>(
					manager.clubCache.values());
			callback.accept(clubList);
		}
	}

}
