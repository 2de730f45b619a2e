/*
 * Mirrors battery receiver callbacks onto the table layer's views: the level drives a progress bar
 * and a percent label, and the plug state toggles the charging icon.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.view.View;

import com.evsavel.starpoker.receiver.BatteryStatusReceiver;

import java.util.Locale;

/**
 * Listener for battery status changes that updates the progress bar
 * and charging indicator.
 */
class PineappleBatteryListener implements BatteryStatusReceiver.BatteryListener {

    final PineappleTableLayer layer;

    PineappleBatteryListener(PineappleTableLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onBatteryLevelChanged(int percent) {
        layer.batteryProgress.setProgress(percent);
        // Locale.US keeps the digits ASCII on any device locale; 57 becomes "57%".
        layer.batteryPercentText.setText(String.format(Locale.US, "%d%%", percent));
    }

    @Override
    public void onPowerPlugged(boolean plugged) {
        // INVISIBLE keeps the icon's layout space, so nearby views don't shift when the charger is
        // plugged or unplugged.
        layer.batteryChargingView.setVisibility(plugged ? View.VISIBLE : View.INVISIBLE);
    }
}
