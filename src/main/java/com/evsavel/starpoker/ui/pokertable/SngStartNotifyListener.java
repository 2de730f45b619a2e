package com.evsavel.starpoker.ui.pokertable;

import android.util.Log;

import app.notify.SngNotifier;

class SngStartNotifyListener implements SngNotifier.SngListener {
    final TableController controller;

    SngStartNotifyListener(TableController tableController) {
        controller = tableController;
    }

    @Override
    public void onSngEvent(int what, String description, int roomId) {
        Log.d("GameLogicController", "sng start notify!");
        // Passes the event to the table handler's thread as message 99, with arg1 what, arg2 roomId and obj
        // description.
        controller.handler.obtainMessage(99, what, roomId, description).sendToTarget();
    }
}
