/*
 * On click, cancels the fold confirm dialog and then calls onCheckOrCallClicked on the layer.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.View;

class ControlLayerConfirmClickListener implements View.OnClickListener {
    final ControlLayer layer;

    ControlLayerConfirmClickListener(ControlLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        this.layer.foldConfirmDialog.cancel();
        this.layer.onCheckOrCallClicked();
    }
}
