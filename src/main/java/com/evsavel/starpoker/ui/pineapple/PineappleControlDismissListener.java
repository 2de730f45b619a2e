package com.evsavel.starpoker.ui.pineapple;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener that ends voice recording on the control layer.
 */
class PineappleControlDismissListener implements DialogInterface.OnDismissListener {

    final PineappleControlLayer layer;

    PineappleControlDismissListener(PineappleControlLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal ends recording with false, whatever closed the dialog.
        layer.endVoiceRecord(false);
    }
}
