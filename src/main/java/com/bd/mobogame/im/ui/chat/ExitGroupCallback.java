/*
 * Receives the leave-group result on the UI thread. The progress spinner is hidden before the
 * outcome is checked, so it closes in both cases.
 */
package com.bd.mobogame.im.ui.chat;

import android.widget.Toast;

import app.resources.AppResources;
import app.util.ToastUtil;
import app.util.ValueCallback;

/**
 * Answer to /imgroup/e_leave: status 0 closes the settings with RESULT_GROUP_EXITED (and the
 * chat behind them); any other shows the failure.
 */
class ExitGroupCallback implements ValueCallback<Integer> {

    final IMChatSettingActivity activity;

    ExitGroupCallback(IMChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final Integer code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // A null code is treated as failure; checking it first also avoids unboxing a null
                // Integer.
                if (code != null && code == 0) {
                    activity.doExitOrDismissGroup();
                } else {
                    ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.im_exit_group_failed,
                            Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
