/*
 * Reports the outcome of saving a club's new brief to ClubEditBriefActivity. On status 0 it shows
 * a success toast, returns the submitted text to the caller as the "club_desc" extra with
 * RESULT_OK, and closes the screen. On a non-zero status or a failed request it shows the failure
 * toast, hides progress and leaves the screen open.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.network.ResponseListener;
import app.resources.AppResources;

import org.json.JSONException;
import org.json.JSONObject;

class ClubEditBriefCallback implements ResponseListener {
    final ClubEditBriefActivity activity;
    /**
     * This is the brief as it was submitted. The caller receives this value on success, not
     * whatever the input field holds when the reply arrives.
     */
    final String                briefText;

    ClubEditBriefCallback(ClubEditBriefActivity activity, String briefText) {
        this.activity = activity;
        this.briefText = briefText;
    }

    @Override
    public void onSuccess(int requestCode, JSONObject json) throws JSONException {
        // A reply with no status field reads as 0 and takes the success branch.
        int code = json.optInt("status");
        if (code != 0) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getResources().getString(AppResources.StringIds.club_modify_failed),
                    Toast.LENGTH_SHORT).show();
            activity.hideProgress();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getResources().getString(AppResources.StringIds.club_modify_successful),
                    Toast.LENGTH_SHORT).show();
            Intent result = new Intent();
            result.putExtra("club_desc", briefText);
            // The result has to be set before finish() for the caller's onActivityResult to
            // receive the extra.
            activity.setResult(Activity.RESULT_OK, result);
            activity.hideProgress();
            activity.finish();
        }
    }

    @Override
    public void onFailure(int requestCode, Exception exception) {
        Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(AppResources.StringIds.club_modify_failed),
                Toast.LENGTH_SHORT).show();
        activity.hideProgress();
    }
}
