/*
 * Merges one page of club fund history into the list of ClubFundDetailActivity. On status 0 it
 * parses the data into an IdouHistory, stores the fund and idou balances on the activity and shows
 * the fund balance. It then adds the page's entries to the end of the list when the direction is
 * 0, or to the front otherwise. Success and failure both end the list's load and refresh states,
 * report how many rows arrived, and hide the list when the adapter is empty.
 */
package com.bd.mobogame.im.ui.club;

import java.util.List;

import android.view.View;

import app.club.model.CreditLogEntry;
import app.club.model.IdouHistory;
import app.network.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class ClubFundDetailLoadCallback implements ResponseListener {
    final ClubFundDetailActivity activity;

    ClubFundDetailLoadCallback(ClubFundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, JSONObject json) throws JSONException {
        activity.loadingView.setVisibility(View.GONE);
        // Counts the rows this reply added. It stays 0 for a non-zero status, an unparsable body
        // or an empty page, and the list view receives it through setResultSize.
        int counter = 0;
        int status = json.optInt("status");
        if (status == 0) {
            JSONObject data = json.optJSONObject("data");
            IdouHistory history = IdouHistory.parse(activity.getApplicationContext(), data);
            if (history != null) {
                activity.fundRest = history.fund;
                activity.idouRest = history.idou;
                activity.restFundText.setText(String.valueOf(activity.fundRest));
                if (history.entries != null && !history.entries.isEmpty()) {
                    List<CreditLogEntry> entries = activity.fundAdapter.getItems();
                    if (entries != null && !entries.isEmpty()) {
                        // Direction 0 appends and any other value prepends.
                        // ClubFundDetailLoadMoreListener requests with 0 and
                        // ClubFundDetailRefreshListener with 1.
                        if (history.direction == 0) {
                            entries.addAll(history.entries);
                        } else {
                            entries.addAll(0, history.entries);
                        }
                    } else {
                        // When there are no existing rows, the page's own list is handed to
                        // setItems.
                        entries = history.entries;
                    }
                    counter = history.entries.size();
                    activity.fundAdapter.setItems(entries);
                }
            }
        }
        // finishLoad and resetHeader are both called whatever the direction, so a pending
        // load-more and a pull-to-refresh are each ended.
        activity.listView.finishLoad();
        activity.listView.resetHeader();
        activity.listView.setResultSize(counter);
        // Visibility depends on the adapter's total, not on this page. For example, with 10 rows
        // shown and an empty page arriving, counter is 0 but the list stays visible.
        if (activity.fundAdapter.getCount() == 0) {
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int requestCode, Exception exception) {
        activity.loadingView.setVisibility(View.GONE);
        activity.listView.finishLoad();
        activity.listView.resetHeader();
        activity.listView.setResultSize(0);
        if (activity.fundAdapter.getCount() == 0) {
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.listView.setVisibility(View.VISIBLE);
        }
    }
}
