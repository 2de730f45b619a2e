/*
 * Mirrors battery status from BatteryStatusReceiver on the table. The level sets the battery bar
 * and a percent label, and the plug state shows or hides the charging icon.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

import com.evsavel.starpoker.receiver.BatteryStatusReceiver;

import java.util.Locale;

class TableBatteryListener implements BatteryStatusReceiver.BatteryListener {
    final TableLayer layer;

    TableBatteryListener(TableLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onBatteryLevelChanged(int level) {
        layer.batteryBar.setProgress(level);
        // Locale.US keeps ASCII digits, so a level of 57 shows as 57%.
        layer.batteryPercentText.setText(String.format(Locale.US, "%d%%", level));
    }

    @Override
    public void onPowerPlugged(boolean pluggedIn) {
        layer.chargingIcon.setVisibility(pluggedIn ? View.VISIBLE : View.INVISIBLE);
    }
}
