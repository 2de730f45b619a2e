/*
 * Routes each menu event to the logic controller: leave, stand up, re-buy, owner options, sound
 * toggle and owner task. Opening the menu refreshes the re-buy state, and the card type request
 * does nothing.
 */
package com.evsavel.starpoker.ui.pineapple;

/**
 * Menu action handler that routes menu interactions to the logic controller.
 */
class PineappleMenuActionListener implements PineappleMenuLayer.MenuListener {

    final PineappleLogicController layer;

    PineappleMenuActionListener(PineappleLogicController layer) {
        this.layer = layer;
    }

    @Override
    public void onLeave() {
        layer.requestExit();
    }

    @Override
    public void onStandUp() {
        layer.standUp();
    }

    @Override
    public void onReBuyIn() {
        layer.showTakeIn();
    }

    @Override
    public void onMenuOpened() {
        // First flag is true when the player holds a seat (mySeat is not -1), second when take-in
        // is not yet full.
        layer.menuLayer.setReBuyInState(layer.mySeat != -1, layer.isTakeInFull() == false);
    }

    @Override
    public void onCardTypeRequested() {
        // no-op
    }

    @Override
    public void onOwnerOption() {
        layer.showOwnerOptions();
    }

    @Override
    public void onMuteToggled() {
        layer.toggleSound();
    }

    @Override
    public void onOptionRequested() {
        layer.runOwnerTask();
    }
}
