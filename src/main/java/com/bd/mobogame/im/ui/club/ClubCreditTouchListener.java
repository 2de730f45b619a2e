/*
 * On the first touch of a gesture, hides the soft keyboard opened for keywordInput and clears the
 * activity's searching flag.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ClubCreditTouchListener implements View.OnTouchListener {

    final ClubCreditActivity activity;

    ClubCreditTouchListener(ClubCreditActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(activity.keywordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            activity.searching = false;
        }

        // Returning false leaves the touch unconsumed, so the touched view still scrolls or clicks
        // as usual.
        return false;
    }
}
