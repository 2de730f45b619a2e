/*
 * Forwards battery events to the table layer's views: level changes update the battery bar and the
 * percent label, and plug changes toggle the charging icon.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.view.View;

import com.evsavel.starpoker.receiver.BatteryStatusReceiver;

import java.util.Locale;

class BatteryStatusListener implements BatteryStatusReceiver.BatteryListener
{
	final SngTableLayer layer;

	BatteryStatusListener(SngTableLayer layer)
	{
		this.layer = layer;
	}

	@Override
	public void onBatteryLevelChanged(int level)
	{
		layer.batteryBar.setProgress(level);
		// Locale.US keeps the digits in ASCII in every device locale; "%d%%" turns a level of 85
		// into "85%".
		layer.batteryPercentText.setText(String.format(Locale.US, "%d%%", level));
	}

	@Override
	public void onPowerPlugged(boolean plugged)
	{
		// INVISIBLE rather than GONE keeps the icon's space in the layout, so nearby views don't
		// shift while it is hidden.
		layer.chargingView.setVisibility(plugged ? View.VISIBLE : View.INVISIBLE);
	}
}
