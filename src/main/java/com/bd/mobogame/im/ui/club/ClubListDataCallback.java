/*
 * Receives the loaded club list and stores its idou balance on the activity. It then sorts the
 * clubs with the activity's ClubTypeComparator and shows them, or shows the empty view when the
 * list is null or holds no clubs.
 */
package com.bd.mobogame.im.ui.club;

import java.util.Collections;

import android.view.View;

import app.club.model.ClubList;
import app.util.ValueCallback;

class ClubListDataCallback implements ValueCallback<ClubList> {
    final ClubListActivity activity;

    ClubListDataCallback(ClubListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ClubList clubList) {
        if (clubList != null) {
            activity.idou = clubList.idou;
            if (clubList.clubs != null && !clubList.clubs.isEmpty()) {
                // ClubTypeComparator is an inner class of the activity, so it has to be
                // constructed through an activity instance.
                ClubListActivity.ClubTypeComparator comparator = activity.new ClubTypeComparator();
                Collections.sort(clubList.clubs, comparator);
                activity.adapter.setItems(clubList.clubs);
                activity.hideEmptyView();
            } else {
                activity.showEmptyView();
            }
        } else {
            activity.showEmptyView();
        }
        // Progress is hidden and the content is made visible on every path, including both empty
        // cases.
        activity.hideProgress();
        activity.contentView.setVisibility(View.VISIBLE);
    }
}
