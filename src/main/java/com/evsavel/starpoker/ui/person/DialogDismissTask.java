/*
 * Timer task that posts message 10000 to the fragment's dismiss handler, which closes the reward
 * dialog on the handler's thread whatever the message code.
 */
package com.evsavel.starpoker.ui.person;

import android.os.Message;

import java.util.TimerTask;

class DialogDismissTask extends TimerTask {
    final MineFragment mineFragment;

    DialogDismissTask(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    @Override
    public void run() {
        Message msg = mineFragment.dismissHandler
                .obtainMessage(10000);
        mineFragment.dismissHandler.sendMessage(msg);
    }
}
