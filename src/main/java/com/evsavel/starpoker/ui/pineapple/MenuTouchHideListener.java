/*
 * Any touch hides the menu layout; returning false leaves the event unconsumed for the view's
 * normal handling.
 */
package com.evsavel.starpoker.ui.pineapple;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchHideListener implements View.OnTouchListener {
    final PineappleMenuLayer menu;

    MenuTouchHideListener(PineappleMenuLayer menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        menu.menuLayout.setVisibility(View.GONE);
        return false;
    }
}
