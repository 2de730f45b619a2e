package com.evsavel.starpoker.ui.pineapple;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task that sends message 10000 to the player layer's UI handler.
 */
class PineappleTimeoutTask extends TimerTask {

    final PineapplePlayerLayer layer;

    PineappleTimeoutTask(PineapplePlayerLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        // Timer runs this on its own thread, so the work is handed to uiHandler as message 10000.
        Message msg = layer.uiHandler.obtainMessage(10000);
        layer.uiHandler.sendMessage(msg);
    }
}
