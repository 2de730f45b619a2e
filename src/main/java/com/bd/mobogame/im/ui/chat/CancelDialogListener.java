package com.bd.mobogame.im.ui.chat;

import android.content.DialogInterface;

/**
 * Cancels a dialog of the chat settings: only closes it.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final IMChatSettingActivity activity;

    CancelDialogListener(IMChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
