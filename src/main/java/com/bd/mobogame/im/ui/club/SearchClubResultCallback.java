/*
 * Shows the result of a club search or area query: either the adapter with the clubs, or the empty
 * view with a message. isFromSearch picks club_search_empty or msg_club_area_search_empty for that
 * message. Every path, including a failed request, hides the progress.
 */
package com.bd.mobogame.im.ui.club;

import android.view.View;

import java.util.List;

import app.club.model.Club;
import app.club.model.ClubListParser;
import app.network.ResponseListener;
import app.resources.AppResources;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchClubResultCallback implements ResponseListener {

    final SearchClubResultActivity activity;
    final boolean isFromSearch;

    SearchClubResultCallback(SearchClubResultActivity a, boolean isFrmSearch) {
        activity = a;
        isFromSearch = isFrmSearch;
    }
    @Override
    public void onSuccess(int requestId, JSONObject response) throws JSONException {
        int status = response.optInt("status");
        // A non-zero status is shown exactly like an empty result.
        if (status != 0) {
            String description = activity.getString(isFromSearch ?
                    AppResources.StringIds.club_search_empty : AppResources.StringIds.msg_club_area_search_empty);
            activity.emptyView.setText(description);
            activity.emptyView.setVisibility(View.VISIBLE);
            // The list is hidden so results from an earlier query do not show under the message.
            activity.listView.setVisibility(View.GONE);
            activity.hideProgress();
        } else {
            JSONArray json = response.optJSONArray("data");
            // A null or empty parse result both lead to the empty view.
            List<Club> clubs = ClubListParser.parseClubs(json);
            if (clubs == null || clubs.isEmpty()) {

                String description = activity.getString(isFromSearch ?
                        AppResources.StringIds.club_search_empty :
                        AppResources.StringIds.msg_club_area_search_empty);
                activity.emptyView.setText(description);
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);

            } else {
                // Only this path hides the empty view and shows the list, so a previous empty
                // message is cleared.
                activity.clubAdapter.setItems(clubs);
                activity.emptyView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
            }
            activity.hideProgress();
        }
    }

    @Override
    public void onFailure(int requestId, Exception exception) {
        // A transport failure shows the same empty message, with no separate error text.
        String description = activity.getString(isFromSearch ? AppResources.StringIds.club_search_empty :
                AppResources.StringIds.msg_club_area_search_empty);
        activity.emptyView.setText(description);
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.GONE);
        activity.hideProgress();
    }
}
