/*
 * Toggles a club member between ordinary member and administrator when a row's admin control is
 * tapped. It looks up the member at the given adapter position, picks the opposite role type,
 * records an analytics event, and posts a JSON body to the set-role endpoint. ClubSetAdminCallback
 * handles the reply and later reads a "position" from it to find the row to update.
 */
package com.bd.mobogame.im.ui.club;

import android.text.TextUtils;
import android.widget.Toast;

import app.club.model.ClubMember;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources;
import app.util.ValueCallback;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ClubMemberAdminClickListener implements ValueCallback {

    final ClubMembersActivity activity;

    ClubMemberAdminClickListener(ClubMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object arg) {
        // The argument must be the row position as an Integer; a null argument fails on unboxing
        // and a non-Integer argument fails on the cast.
        int position = (Integer) arg;
        ClubMember member = (ClubMember) activity.memberAdapter.getItem(position);
        // A request needs both a member at this position and a non-empty keyword, which is sent as
        // creator_id; otherwise only a modify-failed toast is shown.
        if (member != null && !TextUtils.isEmpty(activity.keyword)) {
            int type;
            if (member.type == 2) { // 设置为管理员
                type = 4; // 此特定为 4-管理员，2-普通成员
                IMBaseActivity.recordEvent("club_set_administrator_click");
            } else if (member.type == 4) { // 取消管理员
                type = 2;
                IMBaseActivity.recordEvent("club_cancel_administrator_click");
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getString(AppResources
                        .StringIds.club_modify_failed), Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject json = new JSONObject();
            try {
                json.put("creator_id", activity.keyword);
                json.put("club_id", activity.clubId);
                json.put("type", type);
                json.put("user_id", String.valueOf(member.uid));
                json.put("position", position);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            activity.showProgress();
            String url = ApiUrls.clubSetRoleUrl();
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(json);
            params.setListener(new ClubSetAdminCallback(this));
            DataFetcher.getInstance(activity.getApplicationContext()).post(params);
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(AppResources
                    .StringIds.club_modify_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
