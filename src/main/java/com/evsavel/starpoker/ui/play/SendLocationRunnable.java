/*
 * Sends requestSngApply for the listener's activity roomId, with the last stored status and then
 * the longitude and latitude strings captured when the runnable was built.
 */
package com.evsavel.starpoker.ui.play;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.ui.base.AppHelper;

 class SendLocationRunnable implements Runnable {
    final NetworkLocationListener outer;// 引用外层对象
    final String longitude;
    final String latitude;

    SendLocationRunnable(NetworkLocationListener networklocationlistener, String lng, String lat) {
        super();
        outer = networklocationlistener;
        this.longitude = lng;
        this.latitude = lat;
    }


    @Override
    public void run() {
    	PokerRequests.requestSngApply(AppHelper.getLastStatus(), outer.activity.roomId, longitude, latitude);
    }
}
