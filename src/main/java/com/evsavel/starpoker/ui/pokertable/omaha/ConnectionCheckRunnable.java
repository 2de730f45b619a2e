/*
 * When run, checks whether the game socket registration exists and is open, and asks the table to
 * reconnect if either is not true.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.util.Log;

import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.ui.base.AppHelper;

class ConnectionCheckRunnable implements Runnable {

    final OmahaGameLogic table;

    ConnectionCheckRunnable(OmahaGameLogic table) {
        this.table = table;
    }

    @Override
    public void run() {
        // Locking on SocketRegistration.class serializes this check with any other code that
        // synchronizes on the same class object.
        synchronized (SocketRegistration.class) {
            SocketRegistration registration = SocketRegistration.getRegistration(AppHelper.getCacheExtras());
            if (registration == null || !registration.isSocketOpen()) {
                Log.i("OmahaGameLogic", "game server not connected!");
                table.reconnect();
            }
        }
    }
}
