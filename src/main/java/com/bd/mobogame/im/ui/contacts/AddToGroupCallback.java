/*
 * Finishes the add-contacts-to-group screen once the group call returns. The field named activity
 * is the confirm listener, and activity.activity is the screen itself. A non-null id means
 * success: the group id and type are returned to the caller. A null id shows a network toast
 * instead. The screen closes in both cases.
 */
package com.bd.mobogame.im.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.resources.AppResources;
import app.util.ToastUtil;
import app.util.ValueCallback;

class AddToGroupCallback implements ValueCallback<String> {

    final IMAddContactsToGroupActivity.ConfirmClickListener activity;

    AddToGroupCallback(IMAddContactsToGroupActivity.ConfirmClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String dynamicId) {
        activity.activity.hideProgress();
        if (dynamicId != null) {
            Intent intent = new Intent();
            intent.putExtra("ext_group_Id", activity.activity.groupId);
            intent.putExtra("ext_group_type", activity.activity.groupType);
            // On the null branch setResult is never called, so the caller gets the default
            // RESULT_CANCELED with no extras.
            activity.activity.setResult(Activity.RESULT_OK, intent);
        } else {
            ToastUtil.show(activity.activity.getApplicationContext(), AppResources.StringIds.network_canot_work, Toast.LENGTH_LONG);
        }
        activity.activity.finish();
    }
}
