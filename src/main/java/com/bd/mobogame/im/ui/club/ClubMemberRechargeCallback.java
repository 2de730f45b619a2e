/*
 * Handles two request codes for ClubMemberRechargeActivity, and hides progress before either
 * branch. Code 1 is a page of recharge records: the body is parsed into an IdouHistory and, on
 * status 0, merged into the adapter. The list view's load or refresh state is then ended and told
 * the page size. Code 2 is a fund application: it shows a success or failure tip, then finishes
 * with RESULT_OK in either case.
 */
package com.bd.mobogame.im.ui.club;

import java.util.List;

import android.app.Activity;
import android.widget.Toast;

import app.club.model.CreditLogEntry;
import app.club.model.IdouHistory;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ClubMemberRechargeCallback implements ResponseListener {
    final ClubMemberRechargeActivity activity;

    ClubMemberRechargeCallback(ClubMemberRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, JSONObject json) throws JSONException {
        activity.hideProgress();
        // The status is read once here for the code 1 branch. A body without a status field reads
        // as 0.
        int status = json.optInt("status");
        if (requestCode == 1) {
            JSONObject data = json.optJSONObject("data");
            IdouHistory history = IdouHistory.parse(activity.getApplicationContext(), data);
            // When the body cannot be parsed, the direction is unknown, so both the load state and
            // the refresh state are ended with zero results.
            if (history == null) {
                activity.listView.finishLoad();
                activity.listView.resetHeader();
                activity.listView.setResultSize(0);
            } else {
                if (status == 0) {
                    List<CreditLogEntry> entries = activity.adapter.getItems();
                    if (entries != null && !entries.isEmpty()) {
                        // With existing rows, direction 0 appends the page and any other direction
                        // puts it in front.
                        if (history.entries == null) {
                            // Nothing to merge; the current rows stay as they are.
                        } else if (history.direction == 0) {
                            entries.addAll(history.entries);
                        } else {
                            entries.addAll(0, history.entries);
                        }
                    } else {
                        // With no current rows the page's list replaces the adapter's list. That
                        // list is null when the page had no entries.
                        entries = history.entries;
                    }
                    activity.adapter.setItems(entries);
                }
                // Unlike the unparsable case, only the state matching the direction is ended:
                // direction 0 ends load-more, and any other value ends the refresh header.
                if (history.direction == 0) {
                    activity.listView.finishLoad();
                } else {
                    activity.listView.resetHeader();
                }
                // The page size is reported even when the status is non-zero and nothing was
                // merged. For example, a page of 20 entries with status 3 reports 20.
                int size = (history.entries == null ? 0 : history.entries.size());
                activity.listView.setResultSize(size);
            }
        } else if (requestCode == 2) {
           if (json.optInt("status") == 0) {
                ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.txt_fund_apply_successful, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.txt_fund_apply_Failed, Toast.LENGTH_SHORT);
            }
            // This line is reached for any status, so the caller receives RESULT_OK even after the
            // failure tip.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFailure(int requestCode, Exception exception) {
        activity.hideProgress();
        // A failure for code 1 ends both list states and reports zero rows. A failure for code 2
        // only shows a tip and keeps the screen open.
        if (requestCode == 1) {
            exception.printStackTrace();
            activity.listView.finishLoad();
            activity.listView.resetHeader();
            activity.listView.setResultSize(0);
        } else if (requestCode == 2) {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.txt_fund_apply_Failed, Toast.LENGTH_SHORT);
        }
    }
}
