/*
 * First step of creating a club with a new avatar. The server reply names the picture, the bitmap
 * is saved under that name and uploaded, and CreateClubUploadCallback then submits the club. The
 * name, intro and notice are held here so the upload step can pass them to submitCreate. Progress
 * stays visible across both requests and is hidden here only on a failure path.
 */
package com.bd.mobogame.im.ui.club;

import android.util.Log;
import android.widget.Toast;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.HeadUploader;
import app.network.RequestParams;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CreateClubAvatarCallback implements ResponseListener {

    final CreateClubActivity activity;
    final String clubName;
    final String clubIntro;
    final String clubNotice;

    CreateClubAvatarCallback(CreateClubActivity act, String name, String intro, String notice) {
        activity = act;
        clubName = name;
        clubIntro = intro;
        clubNotice = notice;
    }

    @Override
    public void onSuccess(int requestId, JSONObject response) throws JSONException {

        int status = response.optInt("status");
        if (status == 0) {

            // clubHead must be set before the upload, since CreateClubUploadCallback reads it back
            // when it submits the club.
            activity.clubHead = response.optString("pic_name");

            String imagePath = CommonUtil.saveBitmap(activity.getApplicationContext(),
                    activity.avatarBitmap, activity.clubHead);
            String requestUrl = ApiUrls.uploadHeadUrl();
            // The body is built from the saved file's path, so the save above must finish first.
            byte[] body = new HeadUploader(imagePath).buildBody();

            RequestParams params = new RequestParams();
            params.setUrl(requestUrl);
            params.setBody(body);
            params.setListener(new CreateClubUploadCallback(this));
            DataFetcher.getInstance(activity).postRaw(params);

        } else {
            activity.hideProgress();
            Toast.makeText(activity.getApplicationContext(), activity.getString(AppResources.StringIds
                    .tips_upload_avatar_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int requestId, Exception exception) {
        Log.d("CreateClubActivity", "get club avater name failed");
        activity.hideProgress();
    }
}
