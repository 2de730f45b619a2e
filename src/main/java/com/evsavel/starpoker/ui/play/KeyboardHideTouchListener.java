/*
 * Hides the soft keyboard when the form's scroll area is touched, using the name field's window
 * token. It returns false, so the touch still reaches the scroll view and scrolling keeps working.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class KeyboardHideTouchListener implements View.OnTouchListener {

    final MttGroupSetFragment fragment;
    KeyboardHideTouchListener(MttGroupSetFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The fragment must still be attached here, because getActivity supplies the input method
        // service.
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.nameInput.getWindowToken(), 0);
        return false;
    }
}
