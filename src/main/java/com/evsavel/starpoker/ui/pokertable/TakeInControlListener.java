/*
 * Observer callback that recomputes the menu layer's new message count each time the take-in
 * request observer reports a change.
 */
package com.evsavel.starpoker.ui.pokertable;

import com.evsavel.starpoker.ui.pokertable.takeincontrol.TakeInRequestObserver;

class TakeInControlListener implements TakeInRequestObserver.ObserverListener {
    final MenuLayer layer;

    TakeInControlListener(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onChanged(TakeInRequestObserver observer) {
        layer.updateNewMsgCount();
    }
}
