/*
 * Stores the chosen seat as locationSeat, then takes the first of these that applies. Without
 * useCached, when neither coordinate is "0", it sends the login with the coordinates it already
 * has. Otherwise it warns if the network provider is off, or asks for coarse location permission
 * on API 23 and later. Failing both, it shows the loading dialog and starts network location
 * updates.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.os.Build;

import com.evsavel.starpoker.R;

import app.util.ToastUtil;

class LocationRequestRunnable implements Runnable {
   final PineappleLogicController owner;
   final int selectedValue;
   final boolean useCached;

   LocationRequestRunnable(PineappleLogicController owner, int selectedValue, boolean useCached) {
      this.owner = owner;
      this.selectedValue = selectedValue;
      this.useCached = useCached;
   }

   @Override
   public void run() {
      this.owner.locationSeat = this.selectedValue;
      // "0" in either coordinate counts as having no fix yet, so the code falls through to a fresh
      // location lookup.
      if(!this.useCached && !this.owner.latitude.equals("0") && !this.owner.longitude.equals("0")) {
         this.owner.gameClient.sendLoginDefault(this.owner.locationSeat, this.owner.longitude, this.owner.latitude);
      } else if(!this.owner.locationManager.isProviderEnabled("network")) {
         ToastUtil.show(this.owner.activity, R.string.gps_not_open, ToastUtil.LENGTH_SHORT);
      } else if(Build.VERSION.SDK_INT >= 23 && this.owner.activity.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
         this.owner.activity.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 300);
      } else if(this.owner.locationManager != null) {
         this.owner.enterLoading.show();
         // A zero interval and zero distance ask for updates as often as the provider gives them;
         // sitLocationListener receives them.
         this.owner.locationManager.requestLocationUpdates("network", 0L, 0.0F, this.owner.sitLocationListener);
      }

   }
}
