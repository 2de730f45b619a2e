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
        // The bitmap is kept in avatarBitmap before message 10000 is sent, so the handler can store
        // it under "pic".
        activity.avatarBitmap = bitmap;
        activity.handler.sendEmptyMessage(10000);
    }
}
