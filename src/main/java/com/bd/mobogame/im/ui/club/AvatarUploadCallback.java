/*
 * Handles the first reply of a two-request avatar upload for ClubDetailActivity. A zero status
 * carries a pic_name. The activity's picked bitmap is written to a file under that name,
 * HeadUploader wraps the file into a raw body, and the body is posted to the head upload URL.
 * AvatarFileUploadCallback takes over from there. A non-zero status or a network failure ends the
 * flow and hides progress.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.HeadUploader;
import app.network.RequestParams;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.CommonUtil;
import app.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploading avatar
 */
class AvatarUploadCallback implements ResponseListener {
    final ClubDetailActivity detailActivity;

    AvatarUploadCallback(ClubDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) throws JSONException {
        // Any non-zero status aborts before the bitmap is saved, so no file is written and no
        // second request is sent.
        if (response.optInt("status") != 0) {
            detailActivity.hideProgress();
            ToastUtil.show(detailActivity.getApplicationContext(), AppResources.StringIds.tips_upload_avatar_failed, Toast.LENGTH_LONG);
            return;
        }

        final String avatarName = response.optString("pic_name");
        Context context = detailActivity.getApplicationContext();
        // The picked bitmap is saved under the pic_name returned here. A second request
        // then posts that file raw.
        String filepath = CommonUtil.saveBitmap(context, detailActivity.avatarBitmap, avatarName);
        final String uploadUrl = ApiUrls.uploadHeadUrl();
        HeadUploader headUploader = new HeadUploader(filepath);
        byte[] body = headUploader.buildBody();

        RequestParams params = new RequestParams();
        params.setUrl(uploadUrl);
        params.setBody(body);
        params.setListener(new AvatarFileUploadCallback(AvatarUploadCallback.this, avatarName));
        // Progress is not hidden on this path. AvatarFileUploadCallback receives the avatar name for
        // the next step.
        DataFetcher.getInstance(detailActivity.getApplicationContext()).postRaw(params);
    }

    @Override
    public void onFailure(int statusCode, Exception e) {
        // A network failure shows no toast, unlike a non-zero status; it only logs and hides
        // progress.
        Log.d("ClubDetailActivity", "get club avater name failed");
        detailActivity.hideProgress();
    }
}
