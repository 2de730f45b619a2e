package app.club.model;

import org.json.JSONObject;

/**
 * One member's credit before a settle (/club/clear-detail data): name, avatar, initial and
 * current credit, read under ClubMember's keys.
 */
public class ClubCreditSettleInfo {

    public String name;
    public String avatar;
    public int initialCredit;
    public int currentCredit;

    /** A null object leaves the fields as they are. */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        name = json.optString("nick");
        avatar = json.optString("avatar");
        initialCredit = json.optInt("initialCredit");
        currentCredit = json.optInt("currentCredit");
    }
}
