/*
 * Checks the socket registration for the cached extras and asks the controller to reconnect when
 * none exists or its socket is closed. The check and the call hold the SocketRegistration.class
 * lock.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import com.melsaro.net.SocketRegistration;
import com.evsavel.starpoker.ui.base.AppHelper;

class ReconnectCheckTask implements Runnable {
    final MttGameLogicController owner;

    ReconnectCheckTask(MttGameLogicController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        synchronized (SocketRegistration.class) {
            SocketRegistration registration =
                    SocketRegistration.getRegistration(AppHelper.getCacheExtras());
            if (registration == null || !registration.isSocketOpen()) {
                owner.reconnect();
            }
        }
    }
}
