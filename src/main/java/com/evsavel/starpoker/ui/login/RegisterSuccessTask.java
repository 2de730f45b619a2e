/*
 * Runs on the UI thread after a successful registration: saves the nickname, stores the new
 * profile as pending user info, and finishes the screen with result 1.
 */
package com.evsavel.starpoker.ui.login;

import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.util2.AppPrefs;

import java.io.File;

class RegisterSuccessTask implements Runnable {

    final RegisterCompleteTask parent;
    final File photoFile;
    RegisterSuccessTask (RegisterCompleteTask p, File f) {
        parent = p;
        photoFile = f;
    }

    @Override
    public void run() {
        // Saved as country and nickname joined by a colon, so country X with nickname Y becomes
        // "X:Y".
        AppPrefs.setRegisterNick(parent.complete, parent.complete.country + ":" + parent.nickname);
        AppPrefs.SyncUserInfo userInfo = new AppPrefs.SyncUserInfo();
        // LoginAvatarTask uploads photoPath as the avatar.
        userInfo.photoPath = photoFile == null ? null : photoFile.getPath();
        userInfo.nick = parent.nickname;
        userInfo.accountType = null;
        // Gender 1 maps to "1"; every other value, such as 0 or 2, maps to "0".
        userInfo.sex = String.valueOf(parent.complete.gender == 1 ? 1 : 0);
        userInfo.sign = ((TextView) parent.complete.findViewById(R.id.editSign)).getText().toString();
        AppPrefs.setPendingSyncUserInfo(parent.complete, userInfo);

        // done registering
        parent.complete.setResult(1);
        BaseActivity.imConnect("login_register_done");
        parent.complete.finish();
    }
}
