/*
 * Touch listener that hides the menu layout on any touch event. It returns false, so the event is
 * not consumed and the touched view still handles it.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.MotionEvent;
import android.view.View;

class HideOnTouchListener implements View.OnTouchListener {
    final MenuLayer layer;

    HideOnTouchListener(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        layer.menuLayout.setVisibility(View.GONE);
        return false;
    }
}
