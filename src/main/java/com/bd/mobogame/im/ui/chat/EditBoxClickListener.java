/*
 * When the edit box is tapped, the last row is selected after 200 ms through SetSelectionRunnable.
 * An empty list clamps the position to 0.
 */
package com.bd.mobogame.im.ui.chat;

import app.util2.ThreadUtil;
import app.util.ActionListener;

class EditBoxClickListener implements ActionListener {
    final ChatFragment fragment;

    EditBoxClickListener(ChatFragment chatFragment) {
        fragment = chatFragment;
    }
    public void onAction() {
        int position = fragment.adapter.getCount() - 1;
        if (position < 0) {
            position = 0;
        }
        ThreadUtil.postDelayed(new SetSelectionRunnable(this, position), 200);
    }
}
