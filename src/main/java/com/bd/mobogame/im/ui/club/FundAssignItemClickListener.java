/*
 * Opens the fund-issue screen for the tapped member, passing the club, the member's avatar, nick
 * and uid, and the remaining fund.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.club.model.ClubMember;

class FundAssignItemClickListener implements AdapterView.OnItemClickListener {
    final FundAssignSwitchActivity activity;
    FundAssignItemClickListener(FundAssignSwitchActivity a) {
        activity = a;
    }
    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {

        // The member is read from memberAdapter, which may hold a filtered list, so the position
        // matches the visible rows.
        ClubMember member = (ClubMember) activity.memberAdapter.getItem(position);
        if (member != null) {
            Intent intent = new Intent(activity, ClubFundIssueActivity.class);
            intent.putExtra("club_id", activity.clubId);
            intent.putExtra("user_avatar", member.avatar);
            intent.putExtra("user_name", member.nick);
            intent.putExtra("user_id", member.uid);
            intent.putExtra("fund_rest", activity.restFund);
            // Request code 1 lets the activity recognise the result when that screen returns.
            activity.startActivityForResult(intent, 1);
        }
    }
}
