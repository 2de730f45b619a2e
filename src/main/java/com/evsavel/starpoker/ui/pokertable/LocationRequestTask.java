package com.evsavel.starpoker.ui.pokertable;

import android.os.Build;

import com.evsavel.starpoker.R;

import app.util.ToastUtil;

/**
 * Starts a seat request that may need the device location. It sends at once when stored
 * coordinates exist; otherwise it works through the provider, permission and location-update
 * checks in turn.
 */
class LocationRequestTask implements Runnable {
    final TableController table;
    final int code;
    final boolean forced;

    LocationRequestTask(TableController table, int code, boolean forced) {
        this.table = table;
        this.code = code;
        this.forced = forced;
    }

    @Override
    public void run() {
        // Stored first so the value is already in place for the later steps that read
        // pendingTakeInSeat.
        this.table.pendingTakeInSeat = this.code;
        // "0" in either field counts as unknown; forced bypasses the stored coordinates and goes
        // through the location checks.
        if(!this.forced && !this.table.longitude.equals("0") && !this.table.latitude.equals("0")) {
            this.table.tableNetSender.sendLoginDefault(this.table.pendingTakeInSeat, this.table.longitude, this.table.latitude);
        } else if(!this.table.locationManager.isProviderEnabled("network")) {
            ToastUtil.show(this.table.activity, R.string.gps_not_open, 0);
        } else if(Build.VERSION.SDK_INT >= 23 && this.table.activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
            this.table.activity.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 300);
        } else if(this.table.locationManager != null) {
            this.table.enterRoomDialog.show();
            // A minimum time of 0 and a distance of 0 ask for updates as often as the provider
            // gives them.
            this.table.locationManager.requestLocationUpdates("network", 0L, 0.0F, this.table.gpsListenerSeat);
        }

    }
}
