package com.bd.mobogame.im.ui.chat;

import android.view.View;

/**
 * The clear button of the group name screen empties the name box.
 */
class EditFieldClearListener implements View.OnClickListener {

    final IMChatEditFieldActivity activity;

    EditFieldClearListener(IMChatEditFieldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nameEditText.setText("");
    }
}
