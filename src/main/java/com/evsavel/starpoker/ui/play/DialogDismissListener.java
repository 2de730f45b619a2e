/*
 * Click handler that closes the dialog it was built with; the bonus table dialog attaches it to
 * its close button.
 */
package com.evsavel.starpoker.ui.play;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final MttGroupSetFragment fragment;
    final Dialog dialog;

    DialogDismissListener(MttGroupSetFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
