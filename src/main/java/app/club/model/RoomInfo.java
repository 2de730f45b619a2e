/*
 * Holds a room's name, id and path. fillFromJson overwrites all three from JSON, and null input
 * leaves them unchanged.
 */
package app.club.model;

import org.json.JSONObject;

public class RoomInfo {

	public String roomName;
	
	public int roomId;
	
	public int roomPath;
	
	public void fillFromJson(JSONObject json) {
		if (json != null) {
			roomPath = json.optInt("roomPath");
			roomId = json.optInt("roomId");
			roomName = json.optString("roomName");
		}
	}
}
