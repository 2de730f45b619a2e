/*
 * Finishes group creation once the new group's id arrives, or shows a failure toast when the id is
 * null.
 */
package com.bd.mobogame.im.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.resources.AppResources;
import app.util.ToastUtil;
import app.util.ValueCallback;
import com.bd.mobogame.im.ui.chat.IMChatActivity;

class CreateGroupResultCallback implements ValueCallback<String> {

    final IMCreateGroupActivity.CreateGroupClickListener listener;

    CreateGroupResultCallback(IMCreateGroupActivity.CreateGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(String s) {
        // Progress is hidden before either branch, so it does not stay on screen.
        listener.outer.hideProgress();
        if (s == null) {
            ToastUtil.show(listener.outer
                    .getApplicationContext(),
                    AppResources.StringIds.toast_create_group_failure,
                    Toast.LENGTH_LONG);
        } else {
            // When the screen holds an extra contact, the id is returned to the caller as the
            // activity result. Otherwise the chat screen is started with that id. Either way the
            // activity then closes.
            if (((IMCreateGroupActivity) listener.outer).extraContact != null) {
                Intent intent = new Intent();
                intent.putExtra("ext_group_Id", s);
                listener.outer.setResult(Activity.RESULT_OK, intent);
            } else {
                IMChatActivity.start(listener.outer, s, "", true, 0, false);
            }
            listener.outer.finish();
        }
    }
}
