/*
 * Calls the layer's updateTime for every broadcast this receiver gets, whatever the intent's
 * action or extras.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TableRefreshReceiver extends BroadcastReceiver {
    final TableLayer layer;

    TableRefreshReceiver(TableLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        layer.updateTime();
    }
}
