/*
 * Card type tap listener that hides the menu layer's card type fragment, passing true to
 * hideFragment.
 */
package com.evsavel.starpoker.ui.pokertable;

class DismissDialogListener implements CardTypeFragment.OnCardTypeClickListener {
    final MenuLayer layer;

    DismissDialogListener(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onCardTypeClick() {
        layer.hideFragment(layer.cardTypeFragment, true);
    }
}
