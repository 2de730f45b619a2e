/*
 * Routes table-layer events to the controller: an action code becomes a UI refresh, a timeout
 * sends a rebind request, and a trust cancel resets the round timer UI.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

class TableLayerBridge implements SngTableLayer.TableListener {
    final SngGameLogicController owner;

    TableLayerBridge(SngGameLogicController controller) {
        owner = controller;
    }

    @Override
    public void onAction(int action) {
        owner.postUiRefresh(action);
    }

    @Override
    public void onTimeout() {
        owner.tableRequester.sendRebind();
    }

    @Override
    public void onTrustCancel() {
        owner.resetRoundTimerUi();
    }
}
