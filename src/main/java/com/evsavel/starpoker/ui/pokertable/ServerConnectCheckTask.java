package com.evsavel.starpoker.ui.pokertable;

import android.util.Log;

import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.ui.base.AppHelper;

/**
 * Checks whether the socket registration for the cached extras exists and is open, and asks the
 * table to reconnect if it does not.
 */
class ServerConnectCheckTask implements Runnable {
    final TableController table;

    ServerConnectCheckTask(TableController table) {
        this.table = table;
    }

    @Override
    public void run() {
        // Holding the SocketRegistration class lock keeps the check and the reconnect from
        // interleaving with other code that locks the same class.
        synchronized(SocketRegistration.class) {
            SocketRegistration registration = SocketRegistration.getRegistration(AppHelper.getCacheExtras());
            boolean disconnected = registration == null || !registration.isSocketOpen();
            if(disconnected) {
                Log.i("GameLogicController", "game server not connected!");
                this.table.reconnect();
            }
        }
    }
}
