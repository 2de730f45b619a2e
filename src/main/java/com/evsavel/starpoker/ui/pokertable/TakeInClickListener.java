package com.evsavel.starpoker.ui.pokertable;

import android.os.Build;
import android.view.View;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.util.ToastUtil;

/**
 * Handles the take-in dialog buttons. Yes sends the chosen chips for pendingTakeInSeat, either at
 * once or, when gpsRestrict is set, after location checks that end in a location request through
 * gpsListenerTakeIn. Cancel backs out of the take-in.
 */
class TakeInClickListener implements View.OnClickListener {
    final TableController table;

    TakeInClickListener(TableController table) {
        this.table = table;
    }

    @Override
    public void onClick(View view) {
        // Any click closes the dialog first, whichever button it was.
        this.table.takeInDialog.normalDialog.cancel();
        if(view.getId() == this.table.takeInDialog.yesButton.getId()) {
            // Without the GPS restriction, chips go straight out with "0" coordinates. The take-in carries
            // the seat it fills: the one tapped, or the own seat for more chips.
            if(!this.table.gpsRestrict) {
                int chips = this.table.takeInDialog.getChipsValue();
                this.table.tableNetSender.sendJoinTable(this.table.pendingTakeInSeat, chips, false, "0", "0");
                BaseActivity.imUpdateCount("table_request_take_in_number", chips);
            } else {
                // With the network provider off, the take-in stops here. An unseated player gets
                // the sit-down buttons back, and no chip count is kept.
                if(!this.table.locationManager.isProviderEnabled("network")) {
                    if(this.table.mySeat == -1) {
                        this.table.showSitDownButtons();
                    }

                    ToastUtil.show(this.table.activity, R.string.gps_not_open, 0);
                    return;
                }

                // Stored before the permission or location request, because on this path the
                // chosen value is not sent from this method.
                this.table.pendingTakeInNumber = this.table.takeInDialog.getChipsValue();
                if(Build.VERSION.SDK_INT >= 23 && this.table.activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    // This flow uses request code 301; LocationRequestTask asks with 300.
                    this.table.activity.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 301);
                } else if(this.table.locationManager != null) {
                    this.table.enterRoomDialog.show();
                    this.table.locationManager.requestLocationUpdates("network", 0L, 0.0F, this.table.gpsListenerTakeIn);
                }
            }
        } else if(view.getId() == this.table.takeInDialog.cancelButton.getId()) {
            // Clearing takeInRequested drops the take-in state that AddChipsCheckTask and other
            // flows set to true.
            this.table.takeInRequested = false;
            if(this.table.mySeat == -1) {
                this.table.showSitDownButtons();
            }
        }

    }
}
