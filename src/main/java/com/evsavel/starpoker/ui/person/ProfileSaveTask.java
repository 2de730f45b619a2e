/*
 * Saves the profile form after a nickname check whose response httpGet returns directly. An empty
 * response shows a commit error, and status 1 shows a nickname-taken dialog. If the picture
 * changed, a separate request is sent instead; otherwise the sign is checked and the full profile
 * is submitted. Dialogs are posted through runOnUiThread, and server replies go to
 * activity.updateCallback.
 */
package com.evsavel.starpoker.ui.person;

import app.util2.DeviceInfo;

import com.melsaro.net.ApiEndpoints;
import com.melsaro.net.PokerRequests;

import passport.PassportApi;

import java.util.HashMap;

import org.json.JSONObject;

class ProfileSaveTask implements Runnable {
    final PersonalDataActivity activity;

    ProfileSaveTask(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int status = 0;
        int sex = 0;
        String nick = activity.nickView.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", nick);
        String response = PassportApi.httpGet(ApiEndpoints.NICKNAME_CHECK_URL, params).trim();
        if(response.isEmpty()) {
            activity.runOnUiThread(new CommitErrorRunnable(this));
            activity.loadingDialog.dismiss();
        } else {
            try {
                JSONObject ex = new JSONObject(response);
                // If the body is not JSON or has no status, status stays 0 and the save goes
                // ahead.
                status = ex.getInt("status");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // status 1 means the nickname is already taken
            if(status == 1) {
                activity.runOnUiThread(new NickExistsRunnable(this));
                activity.loadingDialog.dismiss();
            } else if(activity.picChanged) {
                PokerRequests.sendSimpleRequest31(activity, activity.updateCallback);
            } else {
                // An unchecked gender switch sends sex 1, and a checked one sends 0.
                if(!activity.genderSwitch.isChecked()) {
                    sex = 1;
                }

                // Newlines become spaces so the sign is sent as one line; a result of -2 from
                // checkTextEncoding rejects it without sending anything.
                String sign = activity.signEdit.getText().toString().trim().replace('\n', ' ');
                if(DeviceInfo.checkTextEncoding(sign) == -2) {
                    activity.runOnUiThread(new InvalidSignRunnable(this));
                    activity.loadingDialog.dismiss();
                } else {
                    PokerRequests.sendModifyPerson(activity, activity.updateCallback, sex, nick, activity.headPicName, sign);
                }
            }
        }
    }
}
