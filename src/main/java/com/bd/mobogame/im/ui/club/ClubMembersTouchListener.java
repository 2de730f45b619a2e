/*
 * Hides the soft keyboard on every touch-down on the view it is attached to and clears the
 * activity's searchStarted flag. Returning false leaves the event unconsumed, so the view's own
 * scrolling and clicks still work.
 */
package com.bd.mobogame.im.ui.club;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ClubMembersTouchListener implements View.OnTouchListener {

    final ClubMembersActivity activity;

    ClubMembersTouchListener(ClubMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imManager.hideSoftInputFromWindow(activity.keywordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏系统键盘
            activity.searchStarted = false;
        }
        return false;
    }

}
