/*
 * Receives a location fix and uses it to sit the user down. A missing fix, or a missing location
 * manager, dismisses the enter-room dialog instead. A good fix is stored on the controller, the
 * updates stop, and sitWithLocation goes to the pending seat.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

class LocationUpdateListener implements LocationListener
{
	final SngGameLogicController controller;

	LocationUpdateListener(SngGameLogicController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// Without a fix or a manager the sit can't go on, so the user is taken out of the
		// enter-room dialog.
		if (location == null || controller.locationManager == null)
		{
			controller.enterRoomDialog.dismiss();
		}
		else
		{
			// Latitude is stored in addChipCost and longitude in addTimeCost, and they are passed
			// on in that arrangement below.
			controller.addChipCost = String.valueOf(location.getLatitude());
			controller.addTimeCost = String.valueOf(location.getLongitude());
			Log.d("SngGameLogicController", "Network Location Changed : (" + location.getLongitude() + "," + location.getLatitude() + ")");
			// removeUpdates is handed the controller's field before the field is nulled, so only a
			// single fix is taken. The field is cleared after the removal.
			controller.locationManager.removeUpdates(controller.locationListener);
			controller.locationListener = null;
			// The seat comes from pendingStandSeat. The longitude string is passed before the
			// latitude string.
			controller.sitWithLocation(controller.pendingStandSeat, controller.addTimeCost, controller.addChipCost);
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		Log.d("SngGameLogicController", "onProviderDisabled");
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		Log.d("SngGameLogicController", "onProviderEnabled");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		Log.d("SngGameLogicController", "onStatusChanged");
	}
}
