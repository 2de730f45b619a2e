package com.evsavel.starpoker.ui.pineapple;

import android.view.View;

/**
 * Click listener that shows the table message fragment
 * and updates the new message count.
 */
class PineappleMenuClickListener implements View.OnClickListener {

    final PineappleMenuLayer layer;

    PineappleMenuClickListener(PineappleMenuLayer layer) {
        this.layer = layer;
    }

    /**
     * The clicked view is not checked; any click opens table messages and recounts unread
     * messages.
     */
    @Override
    public void onClick(View view) {
        layer.hideFragment(layer.tableMsgFragment, false);
        layer.updateNewMsgCount();
    }
}
