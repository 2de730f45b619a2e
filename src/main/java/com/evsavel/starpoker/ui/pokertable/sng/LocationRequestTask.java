/*
 * Runnable that records the wanted seat mode on the owner, then either sends the seat request at
 * once or first obtains a network location. The location path is taken on first entry or when
 * either cost string is "0". On that path it stops with a toast if the network provider is off, or
 * asks for coarse location permission on API 23 and later. Otherwise it shows the enter-room
 * dialog while location updates go to the owner's listener.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import app.util.ToastUtil;
import com.evsavel.starpoker.R;

/**
 * 定位请求任务
 */
class LocationRequestTask implements Runnable {
    final SngGameLogicController owner;
    final int mode;
    final boolean firstInRoom;

    LocationRequestTask(SngGameLogicController owner, int mode, boolean firstInRoom) {
        this.owner = owner;
        this.mode = mode;
        this.firstInRoom = firstInRoom;
    }

    @Override
    public void run() {
        // Stored before any early return, so the mode is set even when this run stops at the toast
        // or at the permission request.
        owner.pendingStandSeat = mode;
        if (firstInRoom || owner.addTimeCost.equals("0") || owner.addChipCost.equals("0")) {
            if (!owner.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                ToastUtil.show(owner.activity, R.string.gps_not_open, 0);
                return;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                if (owner.activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    owner.activity.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
                    return;
                }
            }
            if (owner.locationManager != null) {
                owner.enterRoomDialog.show();
                owner.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, owner.locationListener);
            }
        } else {
            owner.tableRequester.sendLoginDefault(owner.pendingStandSeat, owner.addTimeCost, owner.addChipCost);
        }
    }
}
