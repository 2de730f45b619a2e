package com.evsavel.starpoker.ui.pineapple;

import com.evsavel.starpoker.ui.pokertable.takeincontrol.TakeInRequestObserver;

/**
 * Listener for take-in control changes that updates the new message count.
 */
class PineappleTakeControlListener implements TakeInRequestObserver.ObserverListener {

    final PineappleMenuLayer layer;

    PineappleTakeControlListener(PineappleMenuLayer layer) {
        this.layer = layer;
    }

    /**
     * Any change in take-in requests refreshes the menu's unread count; the observer itself is not
     * inspected.
     */
    @Override
    public void onChanged(TakeInRequestObserver observer) {
        layer.updateNewMsgCount();
    }
}
