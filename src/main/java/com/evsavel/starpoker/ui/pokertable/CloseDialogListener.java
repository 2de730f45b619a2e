/*
 * Back handler for the wait guide fragment that asks the menu layer to hide that fragment, passing
 * false to hideFragment.
 */
package com.evsavel.starpoker.ui.pokertable;

class CloseDialogListener implements WaitGuideFragment.WaitGuideListener {
    final MenuLayer layer;

    CloseDialogListener(MenuLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onBack() {
        layer.hideFragment(layer.waitGuideFragment, false);
    }
}
