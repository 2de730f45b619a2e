/*
 * Asks the controller to reconnect when no socket registration exists for the cached extras or its
 * socket is closed. Holding the SocketRegistration class lock keeps this check from interleaving
 * with other code that locks that class.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.util.Log;

import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.ui.base.AppHelper;

class ServerConnectionCheckTask implements Runnable {
    final PineappleLogicController controller;

    ServerConnectionCheckTask(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        synchronized (SocketRegistration.class) {
            SocketRegistration registration = SocketRegistration.getRegistration(AppHelper.getCacheExtras());
            if (registration == null || !registration.isSocketOpen()) {
                Log.i("PaLogicController", "game server not connected!");
                controller.reconnect();
            }
        }
    }
}
