/*
 * Handles the two buttons of the take-in dialog, which is cancelled before either is handled. The
 * yes button sends a take-in request at once, or, when gpsRestricted is set, first needs a network
 * location and the coarse location permission; the cancel button drops any pending return to a
 * seat. Where no request can be made, a player with no seat (mySeat -1) is put back to waiting.
 */
package com.evsavel.starpoker.ui.pokertable.omaha;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.util.ToastUtil;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

class ControlClickListener implements View.OnClickListener {
    final OmahaGameLogic logic;

    ControlClickListener(OmahaGameLogic gameLogic) {
        logic = gameLogic;
    }

    @Override
    public void onClick(View v) {
        logic.takeInDialog.normalDialog.cancel();
        if (v.getId() == logic.takeInDialog.yesButton.getId()) {
            if (!logic.gpsRestricted) {
                int defaultNumber = logic.takeInDialog.getChipsValue();
                // Without the location restriction the chosen chip amount is sent with "0" for
                // both coordinates.
                logic.gameClient.requestTakeIn(logic.mySeat, defaultNumber,
                        false, "0", "0");
                BaseActivity.imUpdateCount("table_request_take_in_number", defaultNumber);
            } else {
                if (!logic.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    if (logic.mySeat == -1) {
                        logic.setWaitingForPlayer();
                    }
                    ToastUtil.show(logic.activity, R.string.gps_not_open, Toast.LENGTH_SHORT);
                } else {
                    // The amount is kept on the shared logic because this branch sends no request
                    // itself; it only asks for permission or for a location update.
                    logic.takeInNumber = logic.takeInDialog.getChipsValue();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            logic.activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                        // Request code 301 tells the take-in permission result apart from the 300
                        // used by LocationRequestRunnable.
                        logic.activity.requestPermissions(new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION}, 301);
                    } else if (logic.locationManager != null) {
                        logic.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                0, 0, logic.takeInLocationListener);
                    }
                }
            }
        } else if (v.getId() == logic.takeInDialog.cancelButton.getId()) {
            logic.seatBackPending = false;
            if (logic.mySeat == -1) {
                logic.setWaitingForPlayer();
            }
        }
    }
}
