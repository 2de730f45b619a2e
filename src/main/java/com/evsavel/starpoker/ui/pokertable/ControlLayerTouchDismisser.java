/*
 * Hides the rebuy layout on any touch and returns false, so the touch is not consumed and still
 * reaches the view's other handling.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.MotionEvent;
import android.view.View;

class ControlLayerTouchDismisser implements View.OnTouchListener {
    final ControlLayer layer;

    ControlLayerTouchDismisser(ControlLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.layer.reBuyLayout.setVisibility(View.GONE);
        return false;
    }
}
