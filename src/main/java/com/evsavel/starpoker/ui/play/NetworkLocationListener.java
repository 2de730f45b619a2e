/*
 * Takes one network location fix for the pending SNG activity. A null location just dismisses the
 * loading dialog. A real fix is logged, this listener is removed from the LocationManager, and the
 * coordinates go as strings to SendLocationRunnable on a cached worker thread. The provider and
 * status callbacks only log.
 */
package com.evsavel.starpoker.ui.play;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import app.util2.ThreadUtil;

 class NetworkLocationListener implements LocationListener {

	 final CreateGroupPendingSngActivity activity;// 引用外层对象
	 final LocationManager locationManager;

	 NetworkLocationListener(CreateGroupPendingSngActivity createRoomPendingSngActivity, LocationManager locationmanager) {
        super();
        activity = createRoomPendingSngActivity;

        this.locationManager = locationmanager;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (null == location) {
        	activity.loadingDialog.dismiss();
            return;
        }

        String lat = String.valueOf(location.getLatitude());
        String lng = String.valueOf(location.getLongitude());
        Log.d("CreateGroupPendingSngA", "Network Location Changed : (" +
                location.getLongitude() + "," + location.getLatitude() + ")");

        // Unregistering before the request is queued stops later fixes from sending further apply
        // requests through this listener.
        locationManager.removeUpdates(this);

        ThreadUtil.executeCached(new SendLocationRunnable(this, lng, lat));
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.d("CreateGroupPendingSngA", "onProviderDisabled");
    }

    @Override
    public void onProviderEnabled(String s) {
        Log.d("CreateGroupPendingSngA", "onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Log.d("CreateGroupPendingSngA", "onStatusChanged");
    }
}
