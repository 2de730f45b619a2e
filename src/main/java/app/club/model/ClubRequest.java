package app.club.model;

import android.content.Context;

import org.json.JSONObject;

/**
 * One club message: an invitation, a join request, a fund or settle request. Parsed from the club
 * message list (/club/msg-list) or from a "club_request" chat tip.
 */
public class ClubRequest {

    public int type;
    public int status;
    public int msgId;
    public String clubId;
    public String userId;
    public String uid;
    public String header;
    public String sender;
    public String remark;
    public String time;
    public String title;
    public String content;
    public String logo;

    public static ClubRequest parse(JSONObject json) {
        ClubRequest req = new ClubRequest();
        req.type = json.optInt("type");
        req.status = json.optInt("status");
        req.msgId = json.optInt("msgID");
        req.clubId = json.optString("clubID");
        req.userId = json.optString("userID");
        req.uid = json.optString("uid", req.userId);
        req.header = json.optString("header");
        req.sender = json.optString("sender");
        req.remark = json.optString("remark");
        req.time = json.optString("time");
        req.title = json.optString("title");
        req.content = json.optString("content");
        req.logo = json.optString("logo", req.header);
        return req;
    }

    /** Fills the texts a message row shows when the message brought none: the sender and the remark. */
    public static void initRequest(Context context, ClubRequest req) {
        if (req.title == null || req.title.isEmpty()) {
            req.title = req.sender;
        }
        if (req.content == null || req.content.isEmpty()) {
            req.content = req.remark;
        }
        if (req.logo == null || req.logo.isEmpty()) {
            req.logo = req.header;
        }
    }

    /** The request ready to show and dispatch: initRequest applied to it. */
    public static ClubRequest create(Context context, ClubRequest req) {
        initRequest(context, req);
        return req;
    }
}
