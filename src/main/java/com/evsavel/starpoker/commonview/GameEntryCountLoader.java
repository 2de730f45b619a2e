package com.evsavel.starpoker.commonview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * NoticeBar's handler on the main thread: message 1, posted by the hide tasks from their Timer
 * thread, slides the notice out.
 */
class GameEntryCountLoader extends Handler {

    final NoticeBar owner;

    GameEntryCountLoader(NoticeBar owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.slideOutNotice();
        }
    }
}
