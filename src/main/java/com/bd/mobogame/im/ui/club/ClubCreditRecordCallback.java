/*
 * Merges a page of credit history into ClubCreditOptRecordActivity's list and updates the
 * pull-to-refresh list and empty view. A page with direction 0 is appended and ends the load-more
 * footer, and any other direction is inserted at the top and resets the header. Missing data and
 * failures close both ends, report zero results and show the empty view when no rows exist.
 */
package com.bd.mobogame.im.ui.club;

import android.view.View;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.club.model.CreditHistory;
import app.club.model.CreditHistoryItem;
import app.network.ResponseListener;

class ClubCreditRecordCallback implements ResponseListener {
    final ClubCreditOptRecordActivity activity;
    ClubCreditRecordCallback(ClubCreditOptRecordActivity a) { this.activity = a; }

    @Override
    public void onSuccess(int requestCode, JSONObject obj) throws JSONException {
        int status = obj.optInt("status");
        CreditHistory creditHistory = CreditHistory.parse(activity.getApplicationContext(), obj.optJSONObject("data"));
        if (creditHistory != null && creditHistory.items != null) {
            // A non-zero status skips the merge but still updates the empty view and list state
            // below.
            if (status == 0) {
                List<CreditHistoryItem> list = activity.recordAdapter.getItems();
                // With no existing rows the parsed page becomes the list as it is; otherwise it is
                // added into the list returned by getItems.
                if (list == null || list.isEmpty()) {
                    list = creditHistory.items;
                } else {
                    if (creditHistory.direction == 0) {
                        list.addAll(creditHistory.items);
                    } else {
                        // Inserting at index 0 keeps the page's order ahead of the old rows: old
                        // [C,D] with page [A,B] gives [A,B,C,D].
                        list.addAll(0, creditHistory.items);
                    }
                }
                activity.recordAdapter.setItems(list);
            }
            // The empty view is shown while the list has no rows and hidden once it has some.
            if (activity.recordAdapter.getCount() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
            }
            if (creditHistory.direction == 0) {
                activity.listView.finishLoad();
            } else {
                activity.listView.resetHeader();
            }
            // The reported size is the page's row count, passed on even when status was non-zero.
            int resultSize = creditHistory.items == null ? 0 : creditHistory.items.size();
            activity.listView.setResultSize(resultSize);
        } else {
            activity.listView.finishLoad();
            activity.listView.resetHeader();
            activity.listView.setResultSize(0);
            if (activity.recordAdapter.getCount() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(int requestCode, Exception e) {
        activity.listView.finishLoad();
        activity.listView.resetHeader();
        activity.listView.setResultSize(0);
        if (activity.recordAdapter.getCount() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
