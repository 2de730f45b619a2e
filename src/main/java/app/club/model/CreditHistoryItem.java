/*
 * Parses one credit change and prepares the two strings a list row shows. The type decides how
 * creditText and historyText are formed and whether the row is highlighted.
 */
package app.club.model;

import android.content.Context;

import app.resources.AppResources.StringIds;

import org.json.JSONObject;

public class CreditHistoryItem {

	public static final int TYPE_ONE = 0x01;
	public static final int TYPE_TWO = 0x02;
	public static final int TYPE_THREE = 0x03;
	public static final int TYPE_FOUR = 0x04;
	public static final int TYPE_FIVE = 0x05;
	public static final int TYPE_SIX = 0x06;

	public String userName;
	public String header;
	public String time;
	public String operator;
	public int type;
	public int currentCredit;
	public int historyCredit;

	public String creditText;
	public String historyText;

	/**
	 * Set to true only for types one to three.
	 */
	public boolean highlighted = false;

	public static CreditHistoryItem parse(Context context, JSONObject json) {
		if (json == null) {
			return null;
		}

		CreditHistoryItem item = new CreditHistoryItem();
		item.userName = json.optString("userName");
		item.header = json.optString("header");
		item.time = json.optString("time");
		item.operator = json.optString("operator");
		item.type = json.optInt("type");
		item.currentCredit = json.optInt("currentCredit");
		item.historyCredit = json.optInt("historyCredit");

		// Types one and two show the unlimited label on one side: type one on the credit side,
		// type two on the history side. Type three with currentCredit 50 and historyCredit 20
		// gives creditText "50" and historyText "20", highlighted.
		if (item.type == TYPE_ONE) {
			item.creditText = context
					.getString(StringIds.txt_credit_unlimit);
			item.historyText = String.valueOf(item.historyCredit);
			item.highlighted = true;
		} else if (item.type == TYPE_TWO) {
			item.creditText = String.valueOf(item.currentCredit);
			item.historyText = context
					.getString(StringIds.txt_credit_unlimit);
			item.highlighted = true;
		} else if (item.type == TYPE_THREE) {
			item.creditText = String.valueOf(item.currentCredit);
			item.historyText = String.valueOf(item.historyCredit);
			item.highlighted = true;
		} else if (item.type == TYPE_FOUR) {
			item.creditText = String.valueOf(item.currentCredit);
			item.historyText = context
					.getString(StringIds.txt_credit_unlimit);
		} else if (item.type == TYPE_FIVE) {
			item.creditText = context.getString(
					StringIds.label_credit_default_value, item.currentCredit);
			item.historyText = String.valueOf(item.historyCredit);
		} else if (item.type == TYPE_SIX) {
			item.creditText = context.getString(
					StringIds.label_credit_cnrrent_value, item.currentCredit);
			item.historyText = String.valueOf(item.historyCredit);
		}
		return item;
	}
}
