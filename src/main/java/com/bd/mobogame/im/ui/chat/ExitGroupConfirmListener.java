package com.bd.mobogame.im.ui.chat;

import android.content.DialogInterface;

/**
 * Confirms the "delete history" dialog of the chat settings: the chat's history is cleared.
 */
class ExitGroupConfirmListener implements DialogInterface.OnClickListener {

    final IMChatSettingActivity activity;

    ExitGroupConfirmListener(IMChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteHistory();
        dialog.dismiss();
    }
}
