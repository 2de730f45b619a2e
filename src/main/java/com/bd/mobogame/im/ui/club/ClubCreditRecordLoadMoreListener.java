/*
 * Requests older credit records when the list reaches its end, passing the last row's time and
 * direction 0 to loadRecords; with no rows it only closes the footer and reports zero results.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.CreditHistoryItem;
import com.bd.mobogame.im.widget.custom.AutoListView;

class ClubCreditRecordLoadMoreListener implements AutoListView.OnLoadListener {
    final ClubCreditOptRecordActivity activity;
    ClubCreditRecordLoadMoreListener(ClubCreditOptRecordActivity a) { this.activity = a; }

    @Override
    public void onLoad(int what) {
        if (activity.recordAdapter.getCount() > 0) {
            int total = activity.recordAdapter.getCount();
            CreditHistoryItem item = (CreditHistoryItem) activity.recordAdapter.getItem(total - 1);
            activity.loadRecords(String.valueOf(item.time), 0);
        } else {
            activity.listView.finishLoad();
            activity.listView.setResultSize(0);
        }
    }
}
