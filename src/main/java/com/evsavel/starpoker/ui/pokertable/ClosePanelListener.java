/*
 * Click listener that hides the menu layer's table message fragment and then recomputes its new
 * message count. The recount comes after the hide.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

class ClosePanelListener implements View.OnClickListener {
    final MenuLayer layer;

    ClosePanelListener(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View view) {
        layer.hideFragment(layer.tableMsgFragment, false);
        layer.updateNewMsgCount();
    }
}
