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
        // Leaving the room goes through onOutRoom; standing up only leaves the seat.
        layer.onOutRoom();
    }

    @Override
    public void onStandUp() {
        layer.requestLeaveSeat();
    }

    @Override
    public void onReBuyIn() {
        layer.reBuyIn();
    }

    @Override
    public void onMenuOpened() {
        // Flags are seated (mySeat not -1) and chips not enough.
        layer.menuLayer.setReBuyInState(layer.mySeat != -1, layer.isChipsEnough() == false);
    }

    /**
     * Card type requests are ignored here.
     */
    @Override
    public void onCardTypeRequested() {
        // no-op
    }

    @Override
    public void onOwnerOption() {
        layer.showBuyInDialog();
    }

    @Override
    public void onMuteToggled() {
        layer.toggleVolume();
    }

    @Override
    public void onOptionRequested() {
        layer.gameClient.requestOption();
    }
}
