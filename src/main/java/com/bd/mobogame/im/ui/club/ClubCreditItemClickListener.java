/*
 * Opens a credit screen for the member on a tapped row of ClubCreditActivity's list. Members with
 * clearStatus set go to the settle screen under request code 3, and all others go to
 * ClubMemberCreditSetActivity under request code 1. The two flows therefore come back with
 * different request codes.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.club.model.ClubMember;

class ClubCreditItemClickListener implements AdapterView.OnItemClickListener {
    final ClubCreditActivity activity;
    ClubCreditItemClickListener(ClubCreditActivity a) { this.activity = a; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClubMember member = (ClubMember) activity.creditAdapter.getItem(position);
        // A null row opens nothing.
        if (member == null) {
            return;
        }
        if (member.clearStatus) {
            Intent intent = ClubPermitCreditSettleActivity.createSettleIntent(
                activity,
                activity.clubId, member.uid,
                member.nick, member.avatar,
                member.currentCredit, member.initialCredit
            );
            activity.startActivityForResult(intent, 3);
        } else {
            // Member data goes across as separate extras, including status and both credit values,
            // instead of through the settle screen's createSettleIntent factory.
            Intent intent = new Intent(activity, ClubMemberCreditSetActivity.class);
            intent.putExtra("club_id", activity.clubId);
            intent.putExtra("user_avatar", member.avatar);
            intent.putExtra("user_name", member.nick);
            intent.putExtra("user_id", member.uid);
            intent.putExtra("credit_status", member.status);
            intent.putExtra("init_credit", member.initialCredit);
            intent.putExtra("current_credit", member.currentCredit);
            activity.startActivityForResult(intent, 1);
        }
    }
}
