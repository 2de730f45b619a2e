/*
 * Recomputes the activity's needIdou whenever the counter changes, then shows it formatted.
 */
package com.bd.mobogame.im.ui.club;

import android.view.View;

import app.util.CommonUtil;
import com.bd.mobogame.im.widget.custom.AddAndSubView;

class AddAndSubChangeListener implements AddAndSubView.OnNumChangeListener {
    final ClubAddMemberActivity activity;
    AddAndSubChangeListener(ClubAddMemberActivity a) {
        activity = a;
    }
    @Override
    public void onNumChanged(View v, int oldValue, int newValue) {
        // Each unit above totalCount adds 100: going from 50 to 53 gives 3 * 1000 / 10 = 300.
        activity.needIdou = (newValue - activity.totalCount) * 1000 / 10;
        activity.needIdouView.setText(CommonUtil.formatCount(activity.needIdou));
    }
}
