/*
 * When the dialog it is attached to is dismissed, tells the layer that voice recording ended,
 * passing false.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.content.DialogInterface;

class ControlLayerDismissListener implements DialogInterface.OnDismissListener {
    final ControlLayer layer;

    ControlLayerDismissListener(ControlLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.layer.onVoiceRecordEnd(false);
    }
}
