/*
 * Handles the reply to a create-club request from CreateClubActivity, hiding progress first.
 * Status 0 opens the new club and closes the form, and status 4 asks the user through a confirm
 * dialog. Status 2 and any other code show a toast, as does a transport failure.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.widget.Toast;

import app.club.ClubManager;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.NetworkUtils;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

import org.json.JSONObject;

class CreateClubCallback implements ResponseListener {

    final CreateClubActivity activity;
    CreateClubCallback(CreateClubActivity act) {
        activity = act;
    }
    @Override
    public void onSuccess(int requestId, JSONObject response) {
        activity.hideProgress();
        int status = response.optInt("status");
        if (status == 0) {

            // clubHead is reset to "-1" once the club exists, so it no longer holds this club's
            // picture name.
            activity.clubHead = "-1";
            Toast.makeText(activity.getApplicationContext(), activity.getString(AppResources.StringIds.
                    tips_club_create_success), Toast.LENGTH_SHORT).show();
            IMBaseActivity.recordEvent("club_create_success");

            JSONObject json = response.optJSONObject("data");
            // Without a data object, no detail screen opens and no event is dispatched, yet the
            // form still closes below.
            if (json != null) {
                String clubId = json.optString("clubId");
                Intent intent = new Intent(activity, ClubDetailActivity.class);
                intent.putExtra("club_id", clubId);
                activity.startActivity(intent);
                // Event code 2 goes to ClubManager with the new id and an empty third argument.
                ClubManager.getInstance(activity.getApplicationContext()).dispatchEvent(
                        2, clubId, "");
            }

            activity.finish();

        } else if (status == 4) {

            // Status 4 keeps the form open; confirming moves on through ChipPoorConfirmListener,
            // and cancelling just dismisses the dialog.
            NetworkUtils.showConfirmDialog(activity,
                    AppResources.StringIds.dialog_title,
                    AppResources.StringIds.dialog_chip_poor_tips,
                    AppResources.StringIds.dialog_confirm,
                    AppResources.StringIds.dialog_cancel,
                    new ChipPoorConfirmListener(this),
                    new ChipPoorCancelListener(this));
        } else {
            String info;
            // Status 2 gets its own too-many message; every other non-zero status falls back to
            // the general failure text.
            if(status==2){
                info = activity.getString(AppResources.StringIds.tips_club_create_too_much);
            }else{
                info = activity.getString(AppResources.StringIds.tips_club_create_failed);
            }

            Toast.makeText(activity.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int requestId, Exception exception) {
        Toast.makeText(activity.getApplicationContext(),
                activity.getString(AppResources.StringIds.tips_club_create_failed),
                Toast.LENGTH_SHORT).show();
        activity.hideProgress();
    }
}
