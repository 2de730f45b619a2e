/*
 * Runnable that sends the activity's avatar path as an upload request, with the activity's update
 * callback receiving the result.
 */
package com.evsavel.starpoker.ui.person;

import com.melsaro.net.PokerRequests;

class AvatarUploadTask implements Runnable {
    final PersonalDataActivity activity;

    AvatarUploadTask(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PokerRequests.sendUploadHead(activity, activity.updateCallback, activity.avatarPath);
    }
}
