package com.evsavel.starpoker.ui.pineapple;

/**
 * Listener for the wait guide fragment's back button that shows the option description fragment.
 */
class PineappleWaitGuideListener implements PineappleWaitGuideFragment.BackListener {

    final PineappleMenuLayer layer;

    PineappleWaitGuideListener(PineappleMenuLayer layer) {
        this.layer = layer;
    }

    /**
     * Back from the wait guide returns to the option description fragment, passing false.
     */
    @Override
    public void onBack() {
        layer.hideFragment(layer.optionDescFragment, false);
    }
}
