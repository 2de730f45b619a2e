/*
 * On pull-to-refresh, reloads recharge records with direction 1. The cursor is the first row's
 * time, or the string "0" when the adapter has no rows, so an empty list can still be refreshed.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.CreditLogEntry;
import com.bd.mobogame.im.widget.custom.AutoListView;

class ClubMemberRechargeRefreshListener implements AutoListView.OnRefreshListener {
    final ClubMemberRechargeActivity activity;

    ClubMemberRechargeRefreshListener(ClubMemberRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(int currentPage) {
        if (activity.adapter.getCount() > 0) {
            CreditLogEntry head = (CreditLogEntry) activity.adapter.getItem(0);
            String timeToken = String.valueOf(head.time);
            activity.loadRecords(timeToken, 1);
        } else {
            activity.loadRecords("0", 1);
        }
    }
}
