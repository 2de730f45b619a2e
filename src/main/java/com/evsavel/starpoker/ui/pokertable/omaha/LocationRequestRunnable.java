/*
 * Sends a seat login with a location. Stored coordinates are used when present; otherwise, or when
 * useDefault is set, it asks for a fresh network location after checking that the provider is on
 * and the coarse location permission is held.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.widget.Toast;

import app.util.ToastUtil;
import com.evsavel.starpoker.R;

class LocationRequestRunnable implements Runnable {
    final OmahaGameLogic logic;
    final int seat;
    final boolean useDefault;

    LocationRequestRunnable(OmahaGameLogic gameLogic, int index, boolean localShow) {
        logic = gameLogic;
        seat = index;
        useDefault = localShow;
    }

    @Override
    public void run() {
        // Stored on the shared logic before branching; the stored-coordinate branch reads the seat
        // back from there.
        logic.locationSeat = seat;
        // The string "0" in either coordinate is treated as having no stored location.
        if (useDefault || logic.longitude.equals("0") || logic.latitude.equals("0")) {
            if (!logic.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                ToastUtil.show(logic.activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    logic.activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                // Request code 300 tells this seat flow's permission result apart from the take-in
                // flow's 301.
                logic.activity.requestPermissions(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 300);
            } else if (logic.locationManager != null) {
                // The enter-room dialog is shown while the location update is awaited.
                logic.enterRoomDialog.show();
                logic.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        0, 0, logic.seatLocationListener);
            }
        } else {
            logic.gameClient.sendLoginDefault(logic.locationSeat,
                    logic.longitude, logic.latitude);
        }
    }
}
