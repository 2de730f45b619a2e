/*
 * Finishes phone registration in steps: it checks the nickname with an HTTP GET, writes the chosen
 * photo to a temporary PNG, then calls PassportApi.completeRegistration. Each outcome goes back to
 * the activity through runOnUiThread as ShowCommitErrorTask, ShowNickNameExistsTask,
 * ShowRegisterErrorTask or RegisterSuccessTask.
 */
package com.evsavel.starpoker.ui.login;

import android.graphics.Bitmap;

import com.melsaro.net.ApiEndpoints;
import com.evsavel.starpoker.ui.base.BaseActivity;

import passport.PassportApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

class RegisterCompleteTask implements Runnable {

    final PhoneNumberRegisterComplete complete;
    final String nickname;
    RegisterCompleteTask (PhoneNumberRegisterComplete ctx, String nick) {
        complete = ctx;
        nickname = nick;
    }

    @Override
    public void run() {
        HashMap<String,String> nameMap = new HashMap<String, String>();
        nameMap.put("nickname", nickname);
        String result = PassportApi.httpGet(ApiEndpoints.NICKNAME_URL, nameMap).trim();

        if (result.isEmpty()) {
            // Cannot connect or data error
            complete.runOnUiThread(new ShowCommitErrorTask(this));
            complete.loadingDialog.dismiss();
            // Each early exit records a count under the same key with its own code: 901 here and
            // 801 for a taken nickname.
            BaseActivity.imUpdateCount("error_regsiter", 901);
            return;
        } else {
            // Only a status of 1 means the name is taken; any other status, or a reply without an
            // int status, counts as free and registration goes on.
            int nameTaken;
            try {
                nameTaken = (new JSONObject(result)).getInt("status");
            } catch (Exception e) {
                e.printStackTrace();
                nameTaken = 0;
            }

            if (nameTaken == 1) {
                // Nick Name Exists
                complete.runOnUiThread(new ShowNickNameExistsTask(this));
                complete.loadingDialog.dismiss();
                BaseActivity.imUpdateCount("error_regsiter", 801);
                return;
            }
        }

        File photoTmp = null;
        FileOutputStream fos = null;
        try {
            // With no bitmap, photoTmp stays null and registration proceeds without a photo file.
            if (complete.tmpBitmap != null) {
                photoTmp = File.createTempFile("photo", ".png", complete.getExternalCacheDir());
                fos = new FileOutputStream(photoTmp);
                complete.tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when compress or the write fails.
            try {
                if ((fos != null)) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        boolean registerSuccess = PassportApi.getInstance().completeRegistration
                (complete.country, complete.phoneNumber, complete.authCode,
                        complete.password, complete.gender, null, photoTmp);

        if (registerSuccess) {
            // done registering
            complete.runOnUiThread(new RegisterSuccessTask(this, photoTmp));
        } else {
            complete.runOnUiThread(new ShowRegisterErrorTask(this));
        }
    }
}
