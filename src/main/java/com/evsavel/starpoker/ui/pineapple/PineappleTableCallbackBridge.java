package com.evsavel.starpoker.ui.pineapple;

/**
 * Bridge implementation that delegates table control callbacks to
 * the logic controller.
 */
class PineappleTableCallbackBridge implements PineappleTableLayer.TableControlListener {

    final PineappleLogicController layer;

    PineappleTableCallbackBridge(PineappleLogicController layer) {
        this.layer = layer;
    }

    @Override
    public void onStartClicked() {
        layer.gameClient.onStartClicked();
    }

    /**
     * Option choices use the same postActionResult path as trust confirmations.
     */
    @Override
    public void onOptionSelected(int optionType) {
        layer.postActionResult(optionType);
    }
}
