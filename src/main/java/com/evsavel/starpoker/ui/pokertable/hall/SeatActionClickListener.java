/*
 * Handles the buttons of the buy-in chips dialog. Yes sends a take-in request at once unless
 * gpsRestrict is set. With the restriction, it needs the network location provider enabled and,
 * from API 23, the coarse-location permission; it then shows a wait dialog and requests location
 * updates that gpsListenerForSit receives. Cancel clears the pending seat request.
 */
package com.evsavel.starpoker.ui.pokertable.hall;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.util.ToastUtil;

class SeatActionClickListener implements View.OnClickListener {

    final HallGameController controller;

    SeatActionClickListener(HallGameController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, whichever button was pressed.
        controller.chipsDialog.normalDialog.cancel();

        if (v.getId() == controller.chipsDialog.yesButton.getId()) {
            if (!controller.gpsRestrict) {
                int chips = controller.chipsDialog.getChipsValue();
                // Sends the chosen chips for the current seat with false, "0" and "0" as the
                // remaining arguments, then counts the amount in the take-in statistics.
                controller.netClient.requestTakeIn(controller.mySeatPosition, chips, false, "0", "0");
                BaseActivity.imUpdateCount("table_request_take_in_number", chips);
            } else if (!controller.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if (controller.mySeatPosition == -1) {
                    controller.markSeatsWaitForPlayer();
                }
                ToastUtil.show(controller.activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
            } else {
                // The chips value is kept on the controller so the later permission or location
                // step can use the chosen amount.
                controller.pendingBuyIn = controller.chipsDialog.getChipsValue();

                if (Build.VERSION.SDK_INT >= 23 &&
                        controller.activity.checkSelfPermission(permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 301 comes back through the activity's permission result, which
                    // forwards it to the controller.
                    controller.activity.requestPermissions(new String[]{permission.ACCESS_COARSE_LOCATION}, 301);
                } else if (controller.locationManager != null) {
                    controller.enterRoomWaitDialog.show();
                    // A zero interval and zero distance ask for updates as soon as any are
                    // available.
                    controller.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, controller.gpsListenerForSit);
                }
            }
        } else if (v.getId() == controller.chipsDialog.cancelButton.getId()) {
            // Cancel drops the pending seat request; for a player with no seat, the seats are
            // marked as waiting again.
            controller.seatRequestPending = false;
            if (controller.mySeatPosition == -1) {
                controller.markSeatsWaitForPlayer();
            }
        }
    }
}
