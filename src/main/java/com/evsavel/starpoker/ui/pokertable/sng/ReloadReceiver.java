/*
 * Refreshes the table layer's time display on every broadcast it gets. The intent's contents are
 * not read.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver
{
	final SngTableLayer layer;

	ReloadReceiver(SngTableLayer layer)
	{
		this.layer = layer;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		layer.updateTime();
	}
}
