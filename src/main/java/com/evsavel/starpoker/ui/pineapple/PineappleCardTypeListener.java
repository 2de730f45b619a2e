/*
 * On a tap, passes the menu layer's card type fragment to hideFragment with the flag true.
 */
package com.evsavel.starpoker.ui.pineapple;

/**
 * Listener for card type fragment taps.
 */
class PineappleCardTypeListener implements PineappleCardTypeFragment.CardTypeListener {

    final PineappleMenuLayer layer;

    PineappleCardTypeListener(PineappleMenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onTap() {
        layer.hideFragment(layer.cardTypeFragment, true);
    }
}
