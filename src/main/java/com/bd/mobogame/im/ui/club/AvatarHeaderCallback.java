/*
 * Handles the second step of the avatar change, which is the reply to the posted "header" setting.
 * Status 0 dispatches event 5 to ClubManager with the club id and the uploaded path, then shows
 * the success tip. ClubListEventListener copies that path into the matching club's header. Any
 * other status, or a failed request, shows the upload-failed tip.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.Toast;

import app.club.ClubManager;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarHeaderCallback implements ResponseListener {
    /**
     * Gives access to the uploaded path and, through its owner, to the detail activity.
     */
    final AvatarFileUploadCallback parent;

    AvatarHeaderCallback(AvatarFileUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(int requestCode, JSONObject json) throws JSONException {
        int status = json.optInt("status");
        // optInt returns 0 when the key is missing, so a reply without a status field counts as
        // success.
        if (status == 0) {
            ClubManager.getInstance(parent.owner.detailActivity.getApplicationContext()).dispatchEvent(5, parent.owner.detailActivity.clubId, parent.avatarPath);
            ToastUtil.show(parent.owner.detailActivity.getApplicationContext(),
                    AppResources.StringIds.tips_upload_avatar_success,
                    Toast.LENGTH_LONG);
        } else {
            ToastUtil.show(parent.owner.detailActivity.getApplicationContext(),
                    AppResources.StringIds.tips_upload_avatar_failed,
                    Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onFailure(int requestCode, Exception exception) {
        ToastUtil.show(parent.owner.detailActivity.getApplicationContext(),
                AppResources.StringIds.tips_upload_avatar_failed,
                Toast.LENGTH_LONG);
    }
}
