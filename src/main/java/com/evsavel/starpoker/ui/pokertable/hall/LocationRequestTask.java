/*
 * Sends the player's location for a seat, either from coordinates already cached on the controller
 * or by asking for a fresh network fix. It checks the network provider and the coarse-location
 * permission. When allowed, it shows the wait dialog and registers the controller's take-in
 * listener for location updates.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.Manifest;
import android.os.Build;
import android.widget.Toast;

import app.util.ToastUtil;

import com.evsavel.starpoker.R;

class LocationRequestTask implements Runnable {
    final HallGameController controller;
    final int position;
    final boolean refresh;

    LocationRequestTask(HallGameController hallgamelogiccontroller, int i, boolean flag) {
        super();
        controller = hallgamelogiccontroller;
        position = i;
        refresh = flag;
    }

    @Override
    public void run() {
        // Stored before any branch, so the controller keeps this seat even when the run ends in a
        // toast or a permission request.
        controller.locationPosition = position;

        // A coordinate equal to the string "0" counts as no cached value, and refresh=true always
        // forces a new fix.
        boolean hasCachedLocation = !refresh
                && !controller.longitude.equals("0")
                && !controller.latitude.equals("0");
        if (hasCachedLocation) {
            controller.netClient.sendLocation(controller.locationPosition, controller.longitude, controller.latitude);
            return;
        }

        // Without the network provider enabled, only a toast is shown and nothing is sent.
        if (!controller.locationManager.isProviderEnabled("network")) {
            ToastUtil.show(controller.activity, com.evsavel.starpoker.R.string.gps_not_open, Toast.LENGTH_SHORT);
            return;
        }

        // 判读是否已经获得了权限
        if (Build.VERSION.SDK_INT >= 23 && controller.activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
            // On this path only permission is requested, and no location update is registered
            // during this run.
            controller.activity.requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, 300);
        } else {
            if (controller.locationManager != null) {
                controller.enterRoomWaitDialog.show();
                controller.locationManager.requestLocationUpdates("network", 0L, 0.0F, controller.gpsListenerForTakeIn);
            }
        }
    }
}
