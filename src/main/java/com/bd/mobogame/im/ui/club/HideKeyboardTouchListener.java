/*
 * When a touch starts, hides the keyboard opened for searchInput and clears searchStarted on the
 * fund screen.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final FundAssignSwitchActivity activity;
    HideKeyboardTouchListener(FundAssignSwitchActivity act) {
        activity = act;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts; later moves of the same gesture are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            activity.searchStarted = false;
        }
        // Not consuming the event lets the touched view go on handling it normally.
        return false;
    }
}
