/*
 * Reacts to the result code of a friend request sent from the contact detail screen. It hides the
 * progress indicator first, then updates the add button, shows a toast, or offers to share.
 */
package com.bd.mobogame.im.ui.contacts;

import android.widget.Toast;

import app.resources.AppResources;
import app.util.ToastUtil;
import app.util.ValueCallback;

class AddFriendResultCallback implements ValueCallback<Integer> {

    final IMContactsDetailActivity outer;

    AddFriendResultCallback(IMContactsDetailActivity outer) {
        this.outer = outer;
    }

    @Override
    public void accept(Integer msg) {
        outer.hideProgress();
        // Code 0 disables the add button and relabels it as requested. Code 1 shows a failure
        // toast, and code 2 opens the share dialog. Any other value only hides progress.
        if (msg == 0) {  // 好友请求发送成功
            outer.addButton.setClickable(false);
            outer.addButton.setText(AppResources.StringIds.im_requested);
            outer.addButton.setBackgroundResource(AppResources.DrawableIds.btn_golden_pressed);
            ToastUtil.show(outer
                    .getApplicationContext(), AppResources.StringIds.add_success, Toast.LENGTH_LONG);
        } else if (msg == 1) {
            ToastUtil.show(outer
                    .getApplicationContext(), AppResources.StringIds.add_failure, Toast.LENGTH_LONG);
        } else if (msg == 2) {
            outer.showShareDialog();
        }
    }
}
