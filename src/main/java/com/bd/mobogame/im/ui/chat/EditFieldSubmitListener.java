package com.bd.mobogame.im.ui.chat;

import android.view.View;

/**
 * The save button of the group name screen.
 */
class EditFieldSubmitListener implements View.OnClickListener {

    final IMChatEditFieldActivity activity;

    EditFieldSubmitListener(IMChatEditFieldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveGroupName();
    }
}
