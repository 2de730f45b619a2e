/*
 * Recomputes the recharge screen's amounts whenever the add/subtract counter changes. The old and
 * new numbers are not passed on, so updateAmounts works from the activity's own state.
 */
package com.bd.mobogame.im.ui.club;

import android.view.View;

import com.bd.mobogame.im.widget.custom.AddAndSubView;

class ClubFundRechargeCountListener implements AddAndSubView.OnNumChangeListener {
    final ClubFundRechargeActivity activity;

    ClubFundRechargeCountListener(ClubFundRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumChanged(View view, int oldNum, int newNum) {
        activity.updateAmounts();
    }
}
