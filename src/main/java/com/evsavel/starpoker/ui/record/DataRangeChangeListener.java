/*
 * Maps the checked range button of RecordIncomingDataActivity to a tab index: total 0, seven days
 * 1, latest month 2. It reports the matching event name through BaseActivity.imConnect, then has
 * the activity redraw its stats for that index.
 */
package com.evsavel.starpoker.ui.record;

import android.widget.RadioGroup;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

class DataRangeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final RecordIncomingDataActivity activity;

    DataRangeChangeListener(RecordIncomingDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_total_data) {
            activity.currentTab = 0;
            BaseActivity.imConnect("record_view_total_info_click");
        } else if (checkedId == R.id.rb_week_data) {
            activity.currentTab = 1;
            BaseActivity.imConnect("record_view_seven_days_click");
        } else if (checkedId == R.id.rb_month_data) {
            activity.currentTab = 2;
            BaseActivity.imConnect("record_view_latest_month_click");
        }
        // Runs on every change, so an unrecognised id keeps the previous currentTab and just
        // redraws it.
        activity.updateStatsViews();

    }
}
