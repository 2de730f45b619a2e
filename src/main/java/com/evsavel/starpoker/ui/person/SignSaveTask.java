/*
 * Saves the signature. If the picture changed, it is sent through its own request first. Otherwise
 * the sign is checked and the profile is resent with the activity's stored nick rather than the
 * nick field.
 */
package com.evsavel.starpoker.ui.person;

import app.util2.DeviceInfo;

import com.melsaro.net.PokerRequests;

class SignSaveTask implements Runnable {
    final PersonalDataActivity activity;

    SignSaveTask(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.picChanged) {
            PokerRequests.sendSimpleRequest31(activity, activity.updateCallback);
        } else {
            int sex = 0;
            if(activity.genderSwitch.isChecked()) {
                sex = 0;
            } else {
                sex = 1;
            }

            // Newlines are replaced with spaces; a result of -2 from checkTextEncoding shows the
            // invalid-signature dialog and sends nothing.
            String sign = activity.signEdit.getText().toString().trim().replace('\n', ' ');
            if(DeviceInfo.checkTextEncoding(sign) == -2) {
                activity.runOnUiThread(new InvalidSignDialogRunnable(this));
                activity.loadingDialog.dismiss();
            } else {
                PokerRequests.sendModifyPerson(activity, activity.updateCallback, sex, activity.nick, activity.headPicName, sign);
            }
        }
    }
}
