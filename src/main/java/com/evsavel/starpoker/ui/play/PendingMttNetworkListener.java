package com.evsavel.starpoker.ui.play;

import android.widget.Toast;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.PokerRequests;

import app.request.HttpTaskListener;
import app.util.ToastUtil;

/**
 * Network changes on the MTT details screen: back online the summary is asked for again, offline
 * the player is told.
 */
class PendingMttNetworkListener implements com.melsaro.net.NetworkChangeReceiver.ConnectivityListener {
    final CreateGroupPendingMttActivity activity;

    PendingMttNetworkListener(CreateGroupPendingMttActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkAvailable() {
        PokerRequests.sendMttRoomInfo(activity, new HttpTaskListener(activity), AppHelper.defaultRoomPath, activity.groupId);
    }

    @Override
    public void onNetworkUnavailable() {
        ToastUtil.show(activity, activity.getString(R.string.connect_server_fail), Toast.LENGTH_LONG);
    }
}
