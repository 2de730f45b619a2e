/*
 * Builds a club from server JSON and resolves a display name for its area through AreaDatabase.
 * Missing fields take the optString and optInt defaults of "" and 0, and a non-zero clearStatus
 * becomes true.
 */
package app.club.model;

import android.text.TextUtils;

import app.club.AreaDatabase;

import java.util.Locale;

import org.json.JSONObject;

public class Club {

	public String id;
	public int creatorId;
	public int type;
	public int switchState;
	public int status;
	public String name;
	public String header;
	public int totalCount;
	public int onlineCount;
	public String creator;
	public String desc;
	public int fund;
	public int idou;
	public boolean clearStatus;
	public String extra;
	public String areaId;
	public String areaName;
	public String showId;

	public static Club parse(JSONObject clubJson) {
		if (clubJson == null) {
			return null;
		}
		Club club = new Club();
		club.id = clubJson.optString("id");
		club.creatorId = clubJson.optInt("creatorID");
		club.type = clubJson.optInt("type");
		club.switchState = clubJson.optInt("switch");
		club.status = clubJson.optInt("status");
		club.name = clubJson.optString("name");
		club.header = clubJson.optString("header");
		club.totalCount = clubJson.optInt("totalCount");
		club.onlineCount = clubJson.optInt("onlineCount");
		club.creator = clubJson.optString("creator");
		club.desc = clubJson.optString("desc");
		club.fund = clubJson.optInt("fund");
		club.idou = clubJson.optInt("idou");
		int clearStatus = clubJson.optInt("clearStatus");
		club.clearStatus = clearStatus != 0;
		club.areaId = clubJson.optString("areaID");
		club.showId = clubJson.optString("showId");
		
		// The area id length tells whether it is a country, province or city
		if (!TextUtils.isEmpty(club.areaId) && !club.areaId.equals("0")) {
			AreaDatabase.AreaItem areaItem = null;
			// A 3-character id such as "123" is looked up as a country, 5 characters as a province
			// and 7 as a city; any other length finds nothing.
			if (club.areaId.length() == 3) {
				areaItem = AreaDatabase.getInstance().getCountry(club.areaId);
			} else if (club.areaId.length() == 5) {
				areaItem = AreaDatabase.getInstance().getProvince(club.areaId);
			} else if (club.areaId.length() == 7) {
				areaItem = AreaDatabase.getInstance().getCity(club.areaId);
			}
			// The fallback name also applies while AreaDatabase has no helper yet, since its
			// lookups then return null.
			if (areaItem != null) {
				club.areaName = areaItem.name;
			} else {
				// The fallback is the fixed Chinese form when the language code is "zh", and
				// "BEIJING" otherwise.
				String language = Locale.getDefault().getLanguage();
				if (!TextUtils.isEmpty(language)) {
					club.areaName = language.equals("zh") ? "北京" : "BEIJING";
				} else {
					club.areaName = "BEIJING";
				}
			}
		} else {
			// The same fallback covers an empty area id and the id "0".
			String language = Locale.getDefault().getLanguage();
			if (!TextUtils.isEmpty(language)) {
				club.areaName = language.equals("zh") ? "北京" : "BEIJING";
			} else {
				club.areaName = "BEIJING";
			}
		}
		return club;
	}

	/**
	 * Removes every occurrence of "club_", so "club_42" becomes "42"; null or empty input gives an
	 * empty string. It reads no field of this object.
	 */
	public String stripClubPrefix(String clubId) {
		if (!TextUtils.isEmpty(clubId)) {
			return clubId.replace("club_", "");
		}
		return "";
	}
}
