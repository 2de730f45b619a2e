/*
 * Re-sorts the shared RecordSpectrumActivity.hands list in place when the time or pot toggle
 * changes. A checked box uses the ascending comparator and an unchecked box the descending one.
 * The comparators are created on first use and cached on the activity. It then marks the changed
 * toggle active, reports an event key and refreshes the list.
 */
package com.evsavel.starpoker.ui.record;

import android.widget.CompoundButton;

import app.request.HandListRequest;

import com.evsavel.starpoker.ui.base.BaseActivity;

import java.util.Collections;

class SpectrumSortListener implements CompoundButton.OnCheckedChangeListener {

    final RecordSpectrumActivity activity;

    SpectrumSortListener(RecordSpectrumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Nothing is sorted or restyled until the hands list exists.
        if(RecordSpectrumActivity.hands == null) return;

        if ((buttonView == activity.timeCheckBox || buttonView == activity.potCheckBox)) {

            if (buttonView == activity.timeCheckBox) {

                // Checked sorts with TimeAscComparator and unchecked with TimeDescComparator. Each
                // comparator is created once and reused on later toggles.
                if (isChecked) {
                    if (activity.detailRecord == null)
                        activity.detailRecord = new HandListRequest.TimeAscComparator();
                    Collections.sort(RecordSpectrumActivity.hands, activity.detailRecord);
                } else {
                    if (activity.summaryRecord == null)
                        activity.summaryRecord = new HandListRequest.TimeDescComparator();
                    Collections.sort(RecordSpectrumActivity.hands, activity.summaryRecord);
                }

                // The active toggle always gets ascendIcon, whichever direction was chosen, and
                // the other toggle gets the disabled icon and colour.
                activity.timeCheckBox.setCompoundDrawables(null, null, activity.ascendIcon, null);
                activity.timeCheckBox.setTextColor(activity.selectedColor);

                activity.potCheckBox.setCompoundDrawables(null, null, activity.ascendDisabledIcon, null);
                activity.potCheckBox.setTextColor(activity.unselectedColor);

                BaseActivity.imConnect("record_spectrum_sort_by_time_click");
            } else {
                // Uses the same checked-ascending, unchecked-descending scheme as the time toggle,
                // with WinAscComparator and WinDescComparator.
                if (isChecked) {
                    if (activity.handRecord == null)
                        activity.handRecord = new HandListRequest.WinAscComparator();
                    Collections.sort(RecordSpectrumActivity.hands, activity.handRecord);
                } else {
                    if (activity.potRecord == null)
                        activity.potRecord = new HandListRequest.WinDescComparator();
                    Collections.sort(RecordSpectrumActivity.hands, activity.potRecord);
                }

                activity.timeCheckBox.setCompoundDrawables(null, null, activity.ascendDisabledIcon, null);
                activity.timeCheckBox.setTextColor(activity.unselectedColor);

                activity.potCheckBox.setCompoundDrawables(null, null, activity.ascendIcon, null);
                activity.potCheckBox.setTextColor(activity.selectedColor);

                BaseActivity.imConnect("record_spectrum_sort_by_win_click");
            }

            // The sort reorders the list in place, so the adapter is notified. The view then jumps
            // to the first row, but only when the list is not empty.
            activity.adapter.notifyDataSetChanged();

            if (activity.listView.getCount() > 0) activity.listView.setSelection(0);
        }
    }
}
