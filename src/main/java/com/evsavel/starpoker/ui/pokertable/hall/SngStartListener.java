/*
 * On an SNG event, logs it and forwards it to the controller's UI handler as message 99, with
 * roomId as arg1, eventType as arg2 and roomName as obj. Handling then happens on the handler's
 * thread.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.util.Log;

import app.notify.SngNotifier;

class SngStartListener implements SngNotifier.SngListener {

    final HallGameController controller;

    SngStartListener(HallGameController c) {
        controller = c;
    }

    @Override
    public void onSngEvent(int roomId, String roomName, int eventType) {
        Log.d("HallGameLogicController", "sng start notify!");
        controller.uiHandler.obtainMessage(99, roomId, eventType, roomName).sendToTarget();
    }
}
