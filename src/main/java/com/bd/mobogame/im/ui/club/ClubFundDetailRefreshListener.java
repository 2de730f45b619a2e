/*
 * On pull-to-refresh, asks for fund entries with direction 1. The cursor is the time of the first
 * row, or the string "0" when the adapter holds no rows.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.CreditLogEntry;
import com.bd.mobogame.im.widget.custom.AutoListView;

class ClubFundDetailRefreshListener implements AutoListView.OnRefreshListener {
    final ClubFundDetailActivity activity;

    ClubFundDetailRefreshListener(ClubFundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(int currentPage) {
        if (activity.fundAdapter.getCount() > 0) {
            CreditLogEntry head = (CreditLogEntry) activity.fundAdapter.getItem(0);
            String timeToken = String.valueOf(head.time);
            activity.loadFundList(timeToken, 1);
        } else {
            activity.loadFundList("0", 1);
        }
    }
}
