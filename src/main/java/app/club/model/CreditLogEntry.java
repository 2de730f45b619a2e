/*
 * Parses one credit log line with time, user name, operator, amount and type. Missing fields
 * become "" or 0, and null input returns null.
 */
package app.club.model;

import android.content.Context;

import org.json.JSONObject;

public class CreditLogEntry {

	public String time;
	public String userName;
	public String operator;
	public int amount;
	public int type;

	public static CreditLogEntry parse(Context context, JSONObject json) {
		if (json == null) {
			return null;
		}

		CreditLogEntry entry = new CreditLogEntry();
		entry.time = json.optString("time");
		entry.userName = json.optString("userName");
		entry.operator = json.optString("operator");
		entry.amount = json.optInt("amount");
		entry.type = json.optInt("type");

		return entry;
	}
}
