package com.evsavel.starpoker.ui.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util2.AppPrefs;
import app.util.CommonUtil;

import com.melsaro.net.PokerRequests;

import java.io.File;

/**
 * Logs in, attaching an avatar when userInfo.photoPath names a readable image file; otherwise
 * logs in plainly.
 */
class LoginAvatarTask implements Runnable {

    final AccountLoginActivity activity;
    final AppPrefs.SyncUserInfo userInfo;
    LoginAvatarTask (AccountLoginActivity ctx, AppPrefs.SyncUserInfo ui) {
        activity = ctx;
        userInfo = ui;
    }

    @Override
    public void run() {
        if (userInfo.photoPath != null && !userInfo.photoPath.isEmpty()) {
            // photoPath is the picture taken at registration.
            File f = new File(userInfo.photoPath);

            // If the file exists, load it as a bitmap and log in with it as the avatar
            if (f.exists()) {
                final Bitmap bitmap = BitmapFactory.decodeFile(userInfo.photoPath);
                // decodeFile gives null for a non-image file, which falls through to the plain
                // login below.
                if (bitmap != null) {
                    activity.picturePath = CommonUtil.saveBitmap(activity.getApplicationContext(),
                            bitmap, activity.headPicName);
                    PokerRequests.sendUploadHead(activity, activity.networkHandler,
                                                      activity.picturePath);
                    // Returning here means only one login request is sent.
                    return;
                }
            }
        }

        // Without a usable image, log in without an avatar
        PokerRequests.sendModifyPerson(activity, activity.networkHandler,
                Integer.valueOf(userInfo.sex), userInfo.nick, "-1", userInfo.sign);
    }
}
