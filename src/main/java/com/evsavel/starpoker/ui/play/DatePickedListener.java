/*
 * Forwards a date chosen in the time picker popup to the owning form fragment, which stores it and
 * refreshes its time labels.
 */
package com.evsavel.starpoker.ui.play;

import com.bd.mobogame.im.widget.picker.TimePickerPopup;

import java.util.Date;

class DatePickedListener implements TimePickerPopup.OnTimeSelectListener {

    final MttGroupSetFragment fragment;
    DatePickedListener(MttGroupSetFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onTimeSelect(Date date) {
        fragment.updateTime(date);
    }
}
