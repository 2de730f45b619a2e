/*
 * Hides the keyboard when a touch starts on the chat list. Returning false leaves the event
 * unconsumed, so scrolling and row taps still work.
 */
package com.bd.mobogame.im.ui.chat;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final ChatFragment fragment;

    HideKeyboardTouchListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.fragment.inputView.hideKeyboard();
        }
        return false;
    }
}
