/*
 * Merges a page of club requests from the server into the activity's list, then tells the
 * AutoListView that loading has finished. The reply's direction decides the side: 0 appends the
 * page after the current items, and any other value inserts it before them. When the list is
 * empty, the page simply replaces it, and the page size is reported to the list view afterwards.
 */
package com.bd.mobogame.im.ui.club;

import app.club.model.ClubRequest;
import app.club.model.MessageHistory;
import app.network.ResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ClubRequestLoadCallback implements ResponseListener {

    final ClubRequestActivity activity;

    ClubRequestLoadCallback(ClubRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject content) throws JSONException {
        activity.hideProgress();
        int status = content.optInt("status");

        // History is parsed before status is checked, so a non-zero status with a parsed history
        // still ends the footer or header load below, just without adding items.
        MessageHistory history = MessageHistory.parse(content.optJSONObject("data"));
        if (history != null && history.messages != null) {
            if (status == 0) {
                for (ClubRequest request : history.messages) {
                    ClubRequest.initRequest(activity, request);
                }

                List<ClubRequest> requests = activity.adapter.getItems();
                if (requests != null && !requests.isEmpty()) {
                    if (history.direction == 0) {
                        requests.addAll(history.messages);
                    } else {
                        requests.addAll(0, history.messages);
                    }
                } else {
                    requests = history.messages;
                }
                activity.adapter.setItems(requests);
            }

            if (history.direction == 0) {
                activity.listView.finishLoad();
            } else {
                activity.listView.resetHeader();
            }

            // history.messages is known to be non-null here, so resultSize is simply its size; for
            // example, a page of 20 reports 20.
            int resultSize = history.messages == null ? 0 : history.messages.size();
            activity.listView.setResultSize(resultSize);
        } else {
            activity.listView.finishLoad();
            activity.listView.resetHeader();
            activity.listView.setResultSize(0);
        }
    }

    @Override
    public void onFailure(int statusCode, Exception error) {
        activity.hideProgress();
        activity.listView.finishLoad();
        activity.listView.resetHeader();
    }
}
