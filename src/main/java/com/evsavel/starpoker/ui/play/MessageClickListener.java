package com.evsavel.starpoker.ui.play;

import android.widget.Toast;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.melsaro.net.PokerRequests;

import app.request.HttpTaskListener;
import app.util.ToastUtil;

/**
 * Network changes on the MTT management screen: back online the player list is asked for again,
 * offline the manager is told.
 */
class MessageClickListener implements com.melsaro.net.NetworkChangeReceiver.ConnectivityListener {
    final CreateGroupPendingMttManageActivity activity;

    MessageClickListener(CreateGroupPendingMttManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkAvailable() {
        PokerRequests.sendMttPlayerList(activity, new HttpTaskListener(activity), AppHelper.getLastStatus(), activity.groupId);
    }

    @Override
    public void onNetworkUnavailable() {
        ToastUtil.show(activity, activity.getString(R.string.connect_server_fail), Toast.LENGTH_LONG);
    }
}
