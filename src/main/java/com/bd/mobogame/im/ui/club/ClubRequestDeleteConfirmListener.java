/*
 * Confirms deleting one club request: it dismisses the dialog, shows progress, and passes a
 * one-item list to ClubManager.removeMembers. ClubRequestDeleteCallback receives the result, then
 * hides the progress and removes the row on success.
 */
package com.bd.mobogame.im.ui.club;

import android.content.DialogInterface;

import app.club.model.ClubRequest;
import app.club.ClubManager;

import java.util.ArrayList;
import java.util.List;

class ClubRequestDeleteConfirmListener implements DialogInterface.OnClickListener {

    final ClubRequestActivity activity;
    final ClubRequest request;

    ClubRequestDeleteConfirmListener(ClubRequestActivity activity, ClubRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showProgress();
        List<ClubRequest> requests = new ArrayList<>();
        requests.add(request);
        ClubManager.getInstance(activity).removeMembers(requests, new ClubRequestDeleteCallback(this));
    }
}
