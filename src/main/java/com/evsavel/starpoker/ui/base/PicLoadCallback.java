package com.evsavel.starpoker.ui.base;

import android.graphics.Bitmap;

import app.util2.HeadImgLoader;

class PicLoadCallback extends HeadImgLoader.HeadImgCallback {
    final MainActivity activity;

    PicLoadCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onHeadLoaded(Bitmap bitmap) {
        // The bitmap is stored under "pic" before message 10000 is sent, so the handler can read
        // it.
        AppHelper.getUserInfo().put("pic", bitmap);
        activity.handler.sendEmptyMessage(10000);
    }
}
