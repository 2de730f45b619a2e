package com.evsavel.starpoker.ui.pineapple;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that asks the table layer to update its time display.
 */
class PineappleTableReceiver extends BroadcastReceiver {

    final PineappleTableLayer layer;

    PineappleTableReceiver(PineappleTableLayer layer) {
        this.layer = layer;
    }

    /**
     * The intent is not inspected; every broadcast this receiver gets refreshes the time.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        layer.updateTime();
    }
}
