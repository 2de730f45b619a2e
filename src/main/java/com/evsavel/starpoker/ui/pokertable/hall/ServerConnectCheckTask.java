/*
 * Checks whether the game-server socket registered for the cached extras exists and is open, and
 * asks the controller to reconnect when it is not.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.util.Log;

import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.ui.base.AppHelper;

class ServerConnectCheckTask implements Runnable {
    final HallGameController controller;

    ServerConnectCheckTask(HallGameController hallgamelogiccontroller) {
        super();
        controller = hallgamelogiccontroller;
    }

    @Override
    public void run() {
        // Holding the class lock keeps the lookup and the reconnect in one block, so no other
        // block locking on SocketRegistration.class runs between the check and the reconnect.
        synchronized (SocketRegistration.class) {
            SocketRegistration registration = SocketRegistration.getRegistration(AppHelper.getCacheExtras());
            if (registration == null || !registration.isSocketOpen()) {
                Log.i("HallGameLogicController", "game server not connected!");
                controller.reconnect();
            }
        }
    }
}
