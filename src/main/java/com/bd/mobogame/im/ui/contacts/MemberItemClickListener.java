/*
 * Opens the detail page for a tapped group member. Without a network connection it only shows a
 * toast. Otherwise it reads the member from activity.memberAdapter and starts
 * IMContactsDetailActivity with the member object and its uid as extras.
 */
package com.bd.mobogame.im.ui.contacts;

import stats.SystemUtils;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.model3.UserInfo;
import app.resources.AppResources;
import app.util.ToastUtil;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

    final IMGroupAllMemberActivity activity;

    MemberItemClickListener(IMGroupAllMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        boolean isNetConnected = SystemUtils.isNetworkConnected(activity.getApplicationContext());
        if (!isNetConnected) {
            ToastUtil.show(activity.getApplicationContext(), AppResources.StringIds.network_canot_work, Toast.LENGTH_LONG);
        } else {
            // The item is taken from memberAdapter by position, not from the clicked view's
            // adapter.
            UserInfo user = (UserInfo) activity.memberAdapter.getItem(i);
            /**
             * 去详情页面
             */
            try {
                Intent intent = new Intent(activity, IMContactsDetailActivity.class);
                intent.putExtra("ext_contacts_model", user);
                intent.putExtra("ext_contacts_uid", user.uid);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
