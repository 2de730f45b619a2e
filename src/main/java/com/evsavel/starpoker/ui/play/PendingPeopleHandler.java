package com.evsavel.starpoker.ui.play;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 10000 of the SNG applicants screen: every started head load has finished, so the grid
 * is drawn again with the loaded heads.
 */
class PendingPeopleHandler extends Handler {
    final SngPendingApplyPeople activity;

    PendingPeopleHandler(SngPendingApplyPeople activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10000 && activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
