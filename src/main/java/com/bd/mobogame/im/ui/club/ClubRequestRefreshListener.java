/*
 * Pull-to-refresh handler that calls loadRequests with direction 1, anchored at the first row's
 * msgId. When the list is empty it passes "0" as the anchor, so an empty list still issues a
 * request.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.ClubRequest;
import com.bd.mobogame.im.widget.custom.AutoListView;

class ClubRequestRefreshListener implements AutoListView.OnRefreshListener {

    final ClubRequestActivity activity;

    ClubRequestRefreshListener(ClubRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(int skip) {
        if (activity.adapter.getCount() > 0) {
            ClubRequest request = (ClubRequest) activity.adapter.getItem(0);
            activity.loadRequests(String.valueOf(request.msgId), 1);
        } else {
            activity.loadRequests("0", 1);
        }
    }
}
