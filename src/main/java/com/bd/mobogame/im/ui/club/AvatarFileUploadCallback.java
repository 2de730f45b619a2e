/*
 * Runs the first step of a two-step avatar change. Once the image file has been sent, a success
 * clears the activity's avatarChanged flag and posts the "header" setting with the same path. That
 * second request is chained to AvatarHeaderCallback, which reaches the activity and the path
 * through this object.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.Toast;

import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the avatar file upload. Only status 0 starts the "header" upload through
 * AvatarHeaderCallback. Any other status, or a failure, shows the upload-failed tip.
 */
class AvatarFileUploadCallback implements ResponseListener {
    final String                 avatarPath;
    final AvatarUploadCallback   owner;

    AvatarFileUploadCallback(AvatarUploadCallback owner, String avatarPath) {
        this.owner = owner;
        this.avatarPath = avatarPath;
    }

    @Override
    public void onSuccess(int requestCode, JSONObject json) throws JSONException {
        // Progress is hidden here, before the header request is posted. AvatarHeaderCallback does
        // not hide it again.
        owner.detailActivity.hideProgress();
        int status = json.optInt("status");
        if (status != 0) {
            ToastUtil.show(owner.detailActivity.getApplicationContext(),AppResources.StringIds.tips_upload_avatar_failed,Toast.LENGTH_LONG);
        } else {
            // The flag is cleared as soon as the file step succeeds, before the outcome of the
            // header step is known.
            owner.detailActivity.avatarChanged = false;
            owner.detailActivity.postSetting("header", avatarPath, new AvatarHeaderCallback(this));
        }
    }

    @Override
    public void onFailure(int requestCode, Exception exception) {
        ToastUtil.show(owner.detailActivity.getApplicationContext(),AppResources.StringIds.tips_upload_avatar_failed,Toast.LENGTH_LONG);
        owner.detailActivity.hideProgress();
    }
}
