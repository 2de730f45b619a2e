/*
 * Receives the result code for deleting one club request, reading the activity and request through
 * the confirming listener. Code 0 removes that request from the adapter and toasts success, and
 * any other code toasts failure. The progress indicator is hidden afterwards either way.
 */
package com.bd.mobogame.im.ui.club;

import android.widget.Toast;

import app.resources.AppResources;
import app.util.ToastUtil;
import app.util.ValueCallback;

class ClubRequestDeleteCallback implements ValueCallback<Integer> {

    final ClubRequestDeleteConfirmListener parent;

    ClubRequestDeleteCallback(ClubRequestDeleteConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void accept(Integer status) {
        if (status == 0) {
            parent.activity.adapter.removeItem(parent.request);
            ToastUtil.show(parent.activity.getApplicationContext(), AppResources.StringIds
                    .delete_success, Toast.LENGTH_LONG);
        } else {
            ToastUtil.show(parent.activity.getApplicationContext(), AppResources.StringIds
                    .delete_failure, Toast.LENGTH_LONG);
        }
        parent.activity.hideProgress();
    }
}
