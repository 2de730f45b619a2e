/*
 * End-of-list handler that calls loadRequests with the last row's msgId and direction 0. With an
 * empty adapter there is no anchor row, so it ends the load and reports zero results instead.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.ClubRequest;
import com.bd.mobogame.im.widget.custom.AutoListView;

class ClubRequestLoadMoreListener implements AutoListView.OnLoadListener {

    final ClubRequestActivity activity;

    ClubRequestLoadMoreListener(ClubRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(int skip) {
        if (activity.adapter.getCount() > 0) {
            ClubRequest request = (ClubRequest) activity.adapter.getItem(activity.adapter.getCount() - 1);
            activity.loadRequests(String.valueOf(request.msgId), 0);
        } else {
            activity.listView.finishLoad();
            activity.listView.setResultSize(0);
        }
    }
}
