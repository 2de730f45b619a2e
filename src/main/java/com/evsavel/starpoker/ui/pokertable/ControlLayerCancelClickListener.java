/*
 * On click, cancels the fold confirm dialog and then reports action (0, 0) to the table game.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

class ControlLayerCancelClickListener implements View.OnClickListener {
    final ControlLayer layer;

    ControlLayerCancelClickListener(ControlLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        this.layer.foldConfirmDialog.cancel();
        this.layer.tableGame.performAction(0, 0);
    }
}
