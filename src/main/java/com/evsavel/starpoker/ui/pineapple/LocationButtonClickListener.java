/*
 * Handles the take-in dialog's buttons. Yes joins the seat directly when no GPS restriction
 * applies; under restriction it needs the network location provider and the coarse-location
 * permission before it starts a location request. Cancel drops the pending seat.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.evsavel.starpoker.R;

import app.util.ToastUtil;

class LocationButtonClickListener implements View.OnClickListener {
    final PineappleLogicController controller;

    LocationButtonClickListener(PineappleLogicController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.takeInDialog.normalDialog.cancel();
        if (v.getId() == controller.takeInDialog.yesButton.getId()) {
            if (!controller.gpsRestrict) {
                int chipsValue = controller.takeInDialog.getChipsValue();
                controller.gameClient.sendJoinTable(controller.mySeat, chipsValue, false, "0",
                        "0");
            } else if (!controller.locationManager
                    .isProviderEnabled("network")) {
                // With no seat yet, the empty seats are shown again so another can be picked.
                if (controller.mySeat == -1)
                    controller.showEmptySeats();

                ToastUtil.show(controller.activity, R.string.gps_not_open, ToastUtil.LENGTH_SHORT);
            } else {
                // The chip value is saved before the asynchronous permission or location step,
                // which completes only after this handler has returned.
                controller.takeInAmount = controller.takeInDialog.getChipsValue();
                if (Build.VERSION.SDK_INT >= 23 && controller.activity.checkSelfPermission(android
                        .Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                        .PERMISSION_GRANTED) {
                    // Request code 301 identifies this request in the activity's permission
                    // result.
                    controller.activity.requestPermissions(new String[]{Manifest.permission
                            .ACCESS_COARSE_LOCATION}, 301);
                } else if (controller.locationManager != null) {
                    controller.enterLoading.show();
                    // Network provider with a 0 ms minimum interval and a 0 m minimum distance, so
                    // updates reach takeInLocationListener as often as the provider delivers them.
                    controller.locationManager.requestLocationUpdates("network", 0L, 0.0F,
                            controller.takeInLocationListener);
                    return;
                }
            }
        } else if (v.getId() == controller.takeInDialog.cancelButton.getId()) {
            controller.pendingSeat = -1;
            if (controller.mySeat == -1)
                controller.showEmptySeats();
        }

    }
}
