package com.bd.mobogame.im.ui.chat;

import android.widget.Toast;

import app.resources.AppResources;
import app.util.ToastUtil;
import app.util.ValueCallback;

/**
 * Answer to /imgroup/e_setting: status 0 closes the screen with result 1000, which makes the
 * settings reload the name; any other shows the failure.
 */
class ModifyResultCallback implements ValueCallback<Integer> {

    final IMChatEditFieldActivity activity;

    ModifyResultCallback(IMChatEditFieldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Integer code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                if (code != null && code == 0) {
                    activity.setResult(1000);
                    activity.finish();
                } else {
                    ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.im_modify_failed,
                            Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
