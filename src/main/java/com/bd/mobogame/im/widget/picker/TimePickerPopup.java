/*
 * Builds its content in code: a date picker, a 24-hour time picker and an OK button stacked on
 * white, full width and as tall as they need. The caller sets the listener, then opens the pop-up
 * with the overload of showAtLocation that seeds both pickers. The confirm click reads the pickers
 * back into one Date, passes it on and dismisses.
 */
package com.bd.mobogame.im.widget.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A pop-up that picks a date and a time of day. Confirm hands the picked moment to the
 * OnTimeSelectListener and closes the pop-up.
 */
public class TimePickerPopup extends PopupWindow implements View.OnClickListener {

    /** What the pop-up picks: ALL is the date and the time of day. */
    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final Button confirmButton;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerPopup(Context context, Type type) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(Boolean.TRUE);
        confirmButton = new Button(context);
        confirmButton.setText("OK");
        confirmButton.setOnClickListener(this);
        root.addView(datePicker);
        root.addView(timePicker);
        root.addView(confirmButton);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the pop-up receives key events, back among them, while it is shown.
        setFocusable(true);
        // The window background is transparent; the white comes from root.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    /** Shows the pop-up over parent with the pickers set to date. */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date leaves the calendar at the current moment.
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar months are counted from 0, as DatePicker's are, so the value passes unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        super.showAtLocation(parent, gravity, x, y);
    }

    /** The moment the pickers show. */
    private Date getPickedDate() {
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds are zeroed, so the result is exact to the minute and two
        // confirms of the same picked values give equal Dates.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    @Override
    public void onClick(View v) {
        // The pop-up closes on confirm even when no listener is set.
        if (v == confirmButton) {
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(getPickedDate());
            }
            dismiss();
        }
    }
}
