/*
 * Reports the outcome of renaming a club. On status 0 it shows success, records the
 * "club_modify_name_success" event and returns the new name as "club_name" with RESULT_OK. It then
 * dispatches event 4 so that lists holding the club rename it, and closes the screen. On a
 * non-zero status or a failed request it shows the failure toast and leaves the screen open.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.club.ClubManager;
import app.network.ResponseListener;
import app.resources.AppResources;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ClubEditNameCallback implements ResponseListener {
    /**
     * This is the name as submitted. Both the result extra and the dispatched event use it, so
     * they carry the same value.
     */
    final String                clubName;
    final ClubEditNameActivity  activity;

    ClubEditNameCallback(ClubEditNameActivity activity, String name) {
        this.activity = activity;
        this.clubName = name;
    }

    @Override
    public void onSuccess(int requestCode, JSONObject json) throws JSONException {
        // A missing status field reads as 0 here, which counts as success.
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
            IMBaseActivity.recordEvent("club_modify_name_success");
            Intent result = new Intent();
            result.putExtra("club_name", clubName);
            activity.setResult(Activity.RESULT_OK, result);
            // The event goes out after the result is set and before finish().
            // ClubListEventListener handles type 4 by writing this string into the Club with a
            // matching id and saving it through ClubManager.
            ClubManager.getInstance(activity.getApplicationContext()).dispatchEvent(4, activity.clubId, clubName);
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
