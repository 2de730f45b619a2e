/*
 * Forwards system battery broadcasts to one optional listener: plug and unplug events become
 * onPowerPlugged calls, and battery-change events become a percentage passed to
 * onBatteryLevelChanged. Call setListener before register(), because register() reports the
 * current plug state from the sticky battery broadcast only if a listener is already set. Call
 * unregister() when done.
 */
package com.evsavel.starpoker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryStatusReceiver extends BroadcastReceiver {

    private Context appContext;

    private BatteryListener listener;

    public BatteryStatusReceiver(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                listener.onPowerPlugged(true);
            } else if(action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                listener.onPowerPlugged(false);
            } else if(action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // The raw level is scaled to a percentage with integer division, so level 45 with
                // scale 50 gives 100*45/50 = 90.
                listener.onBatteryLevelChanged((100 * level) / scale);
            }
        }
    }

    public void register() {
        final IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // The sticky battery broadcast gives the current plug state right away
        final Intent intent = appContext.registerReceiver(this, ifilter);
        if (listener != null && intent != null) {
            final int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only AC and USB count as plugged here. Any other EXTRA_PLUGGED value, including the
            // -1 default, reports false.
            listener.onPowerPlugged(plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB);
        }
    }

    public void unregister() {
        try {
            // Unregistering a receiver that is not registered throws, so the exception is caught
            // and ignored and repeated calls do nothing further.
            appContext.unregisterReceiver(this);
        } catch (Exception e) {
        }
    }

    public void setListener(BatteryListener listener) {
        this.listener = listener;
    }

    public interface BatteryListener {
        void onBatteryLevelChanged(int batteryLevel);

        void onPowerPlugged(boolean plugged);
    }
}
