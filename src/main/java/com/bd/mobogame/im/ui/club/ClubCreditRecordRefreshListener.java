/*
 * Requests records on pull-to-refresh, passing the first row's time and direction 1 to
 * loadRecords, or the string "0" when the list has no rows.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.CreditHistoryItem;
import com.bd.mobogame.im.widget.custom.AutoListView;

class ClubCreditRecordRefreshListener implements AutoListView.OnRefreshListener {
    final ClubCreditOptRecordActivity activity;
    ClubCreditRecordRefreshListener(ClubCreditOptRecordActivity a) { this.activity = a; }

    @Override
    public void onRefresh(int what) {
        if (activity.recordAdapter.getCount() > 0) {
            CreditHistoryItem item = (CreditHistoryItem) activity.recordAdapter.getItem(0);
            activity.loadRecords(String.valueOf(item.time), 1);
        } else {
            activity.loadRecords("0", 1);
        }
    }
}
