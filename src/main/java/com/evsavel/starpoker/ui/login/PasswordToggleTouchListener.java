/*
 * Reveals the password text of the given EditText while a finger is held on the touched view and
 * masks it again on release.
 */
package com.evsavel.starpoker.ui.login;

import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class PasswordToggleTouchListener implements View.OnTouchListener {
    private EditText editText;

    public PasswordToggleTouchListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (editText != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Changing the transformation method can move the cursor, so the position is read
                // first and restored after.
                int position = editText.getSelectionStart();
                editText.setTransformationMethod(null);
                editText.setSelection(position);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                int position;
                position = editText.getSelectionStart();
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                editText.setSelection(position);
            }
        }
        // Returning false leaves the touch unconsumed, so the view's own touch and click handling
        // still run.
        return false;
    }
}
