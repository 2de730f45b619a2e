/*
 * Applies the reply to a role change made by ClubMemberAdminClickListener. On success it marks the
 * activity's data as changed and sets the new type on the member at the reply's position. It then
 * re-sorts the list with the activity's comparator and moves the last member to the front before
 * handing the list back to the adapter. Failures show a modify-failed toast.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.Toast;

import app.club.model.ClubMember;
import app.network.ResponseListener;
import app.resources.AppResources;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ClubSetAdminCallback implements ResponseListener {

    final ClubMemberAdminClickListener outer;

    ClubSetAdminCallback(ClubMemberAdminClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) throws JSONException {
        int status = content.optInt("status");
        if (status == 0) {
            Toast.makeText(outer.activity.getApplicationContext(), outer.activity.getString
                    (AppResources.StringIds.club_modify_successful), Toast.LENGTH_SHORT).show();
            outer.activity.dataChanged = true;
            List<ClubMember> members = outer.activity.memberAdapter.getItems();
            if (members != null) {
                // A missing position yields -1, which ends the update with only the progress
                // hidden and the list left as it was.
                int pos = content.optInt("position", -1);
                if (pos == -1 || members.get(pos) == null) {
                    outer.activity.hideProgress();
                    return;
                }
                // getInt throws JSONException if "type" is missing, and that exception propagates
                // out of onSuccess.
                members.get(pos).type = content.getInt("type");
                Collections.sort(members, outer.activity.memberComparator);
                //取出最后一个
                ClubMember creator = members.get(members.size() - 1);
                members.remove(members.size() - 1);
                //加入到第一个位置
                members.add(0, creator);
                outer.activity.memberAdapter.setItems(members, true);
                outer.activity.hideProgress();
            }
        } else {
            outer.activity.hideProgress();
            Toast.makeText(outer.activity.getApplicationContext(), outer.activity.getString
                    (AppResources.StringIds.club_modify_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int statusCode, Exception error) {
        outer.activity.hideProgress();
        Toast.makeText(outer.activity.getApplicationContext(), outer.activity.getString
                (AppResources.StringIds.club_modify_failed), Toast.LENGTH_SHORT).show();
    }
}
