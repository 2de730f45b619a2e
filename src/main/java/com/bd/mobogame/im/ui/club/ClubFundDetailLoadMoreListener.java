/*
 * Requests the next page when the fund list reaches its end. It passes the time of the last row as
 * the cursor and direction 0. With no rows there is no cursor to send, so it only ends the load
 * state and reports zero results.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.CreditLogEntry;
import com.bd.mobogame.im.widget.custom.AutoListView;

class ClubFundDetailLoadMoreListener implements AutoListView.OnLoadListener {
    final ClubFundDetailActivity activity;

    ClubFundDetailLoadMoreListener(ClubFundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(int currentPage) {
        if (activity.fundAdapter.getCount() > 0) {
            CreditLogEntry last = (CreditLogEntry) activity.fundAdapter.getItem(activity.fundAdapter.getCount() - 1);
            String timeToken = String.valueOf(last.time);
            activity.loadFundList(timeToken, 0);
        } else {
            activity.listView.finishLoad();
            activity.listView.setResultSize(0);
        }
    }
}
