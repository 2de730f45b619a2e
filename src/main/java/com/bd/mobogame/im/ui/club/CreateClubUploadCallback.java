/*
 * Second step of creating a club with an avatar: after the picture upload, it submits the club
 * with the fields held by CreateClubAvatarCallback.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.Toast;

import app.network.ResponseListener;
import app.resources.AppResources;

import org.json.JSONException;
import org.json.JSONObject;

class CreateClubUploadCallback implements ResponseListener {
    final CreateClubAvatarCallback outer;
    CreateClubUploadCallback(CreateClubAvatarCallback oo) {
        outer = oo;
    }
    @Override
    public void onSuccess(int requestId, JSONObject response) throws JSONException {
        int status = response.optInt("status");
        if (status == 0) {
            // avatarChanged is cleared before submitting, marking the chosen bitmap as uploaded.
            outer.activity.avatarChanged = false;

            // clubHead is the picture name from the first step's reply.
            outer.activity.submitCreate(outer.clubName, outer.clubIntro, outer.clubNotice,
                    outer.activity.clubHead);
        } else {
            outer.activity.hideProgress();
            Toast.makeText(outer.activity.getApplicationContext(), outer.activity.getString(AppResources
                    .StringIds.tips_upload_avatar_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int requestId, Exception exception) {
        // A transport failure shows the same upload-failed toast as a non-zero status and ends the
        // flow with progress hidden.
        Toast.makeText(outer.activity.getApplicationContext(), outer.activity.getString(AppResources
                .StringIds.tips_upload_avatar_failed), Toast.LENGTH_SHORT).show();
        outer.activity.hideProgress();
    }
}
