/*
 * Shows the outcome of a friend-manager request started from RecordDataDialog. A zero result shows
 * the success toast and any other value shows the failure toast. The loading dialog is closed in
 * both cases.
 */
package com.evsavel.starpoker.ui.pokertable;

import app.util.ToastUtil;
import app.util.ValueCallback;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.BackKeyProgressDialog;

class AddFriendCallback implements ValueCallback<Integer>{
    final RecordDataDialog dialog;
    final BackKeyProgressDialog loading;

    AddFriendCallback(RecordDataDialog dialog, BackKeyProgressDialog loading){
        this.dialog = dialog;
        this.loading = loading;
    }

    @Override
    public void accept(Integer result) {
        if (result == 0) {
            ToastUtil.show(dialog.context, R.string.toast_send_request_success, 1);
        } else {
            ToastUtil.show(dialog.context, R.string.toast_send_request_failure, 1);
        }
        loading.dismiss();
    }
}
